/*
 * Lists every entry in the external storage folder that Ma saves into and shows each one as a
 * decoded bitmap in a grid under a banner ad. onCreate fills imagePaths before setupGrid attaches
 * ImageAdapter, which reads that same list for its count and cells. A tap opens Ia with the path
 * and position, and back opens Sp. setupGrid also creates the interstitial that loadInterstitial
 * loads into, so it runs before any reload.
 */
package com.dorsanix.mobilephotoframe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class Sa extends AppCompatActivity
{
    private ImageAdapter imageAdapter;
    File[] imageFiles;
    ArrayList<String> imagePaths = new ArrayList<String>();
    private PublisherInterstitialAd interstitialAd;
    public AdView adView;

    /**
     * Needs interstitialAd already made by setupGrid, which calls this right after creating it and
     * again from the listener's c callback.
     */
    private void loadInterstitial() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .a("")
                .build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().b(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);

        // The same folder as Ma's saveImage path; the leading slash in the child name still
        // resolves under the external storage directory.
        File f = new File(Environment.getExternalStorageDirectory(), "/mobile screen photo frame/");
        if(f.isDirectory()){
            // listFiles can return null even for a directory, e.g. when it cannot be read; the grid
            // then stays empty.
            imageFiles = f.listFiles();
            // No filter is applied, so every entry, image or not, becomes a grid cell.
            for(int i = 0; imageFiles != null && i < imageFiles.length; i++){
                this.imagePaths.add(imageFiles[i].getAbsolutePath());
            }
        }
        // imagePaths is complete before the adapter is attached, and nothing notifies the grid of
        // later changes.
        setupGrid();
    }
    public void setupGrid() {
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void c() {
                loadInterstitial();
            }
        });
        loadInterstitial();
        final GridView grid = (GridView) findViewById(R.id.PhoneImageGrid);
        imageAdapter = new ImageAdapter();
        grid.setAdapter(imageAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(Sa.this, Ia.class);
                i.putExtra("filepath", imagePaths.get(position));
                i.putExtra("position", position);
                // Positions 0, 3, 6 and so on go through the interstitial calls and request a
                // fresh ad; Ia is started for every tap.
                if (position%3==0){
                    interstitialAd.a();
                    interstitialAd.b();
                    loadInterstitial();
                }
                startActivity(i);
            }
        });
    }

    class ThumbnailHolder {
        ImageView thumbnail;
    }

    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImageAdapter() {
            inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return imagePaths.size();
        }
        @Override
        public Object getItem(int position) {
            // The position serves as both the item and its id.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbnailHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ThumbnailHolder();
                convertView = inflater.inflate(R.layout.gel, null);
                viewHolder.thumbnail = (ImageView)convertView.findViewById(R.id.image);
                convertView.setTag(viewHolder);
            } else {
                // Recycled cells carry the ThumbnailHolder stored in their tag when they were
                // first inflated.
                viewHolder = (ThumbnailHolder) convertView.getTag();
            }
            // The full file is decoded on each bind, on the calling thread and at its stored size;
            // decodeFile gives null for a file it can't decode, which leaves the cell blank.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(position));
            viewHolder.thumbnail.setImageBitmap(bitmap);
            return convertView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here: it opens Sp and finishes this screen, and returning
        // true stops the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        Intent myIntent = new Intent(getApplicationContext(),Sp.class);
        startActivity(myIntent);
        finish();
        return true;
    }

}

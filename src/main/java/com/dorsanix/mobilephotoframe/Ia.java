/*
 * Shows one saved image full screen under a banner ad and offers to share or delete it. Sa starts
 * it with the file path and grid position as extras. The share handler sends the file by its file
 * URI. The delete handler asks for confirmation and hands the Yes choice to DeleteClickListener,
 * which removes the file, reopens Sa so its grid is built again from the folder, finishes this
 * screen and then requests an interstitial ad.
 */
package com.dorsanix.mobilephotoframe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Ia extends AppCompatActivity
{
    int position;
    private String filePath;
    Bitmap bitmap;
    ImageView imageView;
    LinearLayout shareButton, deleteButton;
    private File imageFile;
    private InterstitialAd interstitialAd;
    public AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().b(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);

        Intent i = getIntent();
        // getExtras() is read without a null check, so the starting intent must carry extras; Sa
        // always puts both "filepath" and "position".
        position = i.getExtras().getInt("position");
        filePath = i.getStringExtra("filepath");
        imageView = (ImageView) findViewById(R.id.image_view);
        // Decodes the whole file at its stored size; if the file can't be decoded, the result is
        // null and the view stays empty.
        bitmap = BitmapFactory.decodeFile(filePath);
        imageView.setImageBitmap(bitmap);
        shareButton = (LinearLayout) findViewById(R.id.set_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "psl picture maker");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                startActivity(Intent.createChooser(share, "Share Image via"));

            }
        });
        deleteButton = (LinearLayout) findViewById(R.id.open_gallery);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in the field because DeleteClickListener's onClick reads imageFile from the
                // activity, so Yes deletes the file this click referred to.
                imageFile = new File(filePath);
                String title = "Delete Image";
                String message = "Do you wan't to Delete permentely";
                AlertDialog.Builder builder = new AlertDialog.Builder(Ia.this);
                builder.setTitle(title);
                builder.setMessage(message).setCancelable(true)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("Yes", new DeleteClickListener(Ia.this, imageFile));
                AlertDialog al = builder.create();
                // Overrides the builder's setCancelable(true) above, so the dialog that shows can
                // be closed only with Yes or No.
                al.setCancelable(false);
                al.show();
            }
        });
    }

    class DeleteClickListener implements DialogInterface.OnClickListener {

        DeleteClickListener(Ia imagePreviewActivity, File file) {
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            // delete() returns false when the file is gone or can't be removed; the result only
            // picks the toast text, and Sa is reopened either way.
            boolean deleted = imageFile.delete();
            startActivity(new Intent(getApplicationContext(), Sa.class));
            finish();
            // Uses the application context, which stays valid after the finish() above.
            Toast.makeText(getApplicationContext(), deleted ? "Deleted Successfully" : "Image not deleted",
                    Toast.LENGTH_SHORT).show();
            // The interstitial is created and requested after this screen has finished; the
            // listener's a callback calls showInterstitial.
            interstitialAd = new InterstitialAd(Ia.this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            AdRequest adRequest = new AdRequest.Builder().b(AdRequest.DEVICE_ID_EMULATOR)
                    .b("CF2B5D5C45BA785670BBCAEA9269EA35")
                    .build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void a() {
                    showInterstitial();
                }
                private void showInterstitial() {
                    if (interstitialAd.a()) {
                        interstitialAd.b();
                    }
                }
            });
        }
    }
}

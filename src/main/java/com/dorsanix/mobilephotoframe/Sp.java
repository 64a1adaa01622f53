package com.dorsanix.mobilephotoframe;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Home screen: a photo from the gallery or the camera opens the frame editor (Ma), and the saved
 * photos open in Sa.
 */
public class Sp extends AppCompatActivity
{
    /**
     * The request code is the only thing that tells the two results apart, and onActivityResult
     * treats every code except PICK_IMAGE as a camera shot.
     */
    private static final int PICK_IMAGE = 1, TAKE_PHOTO = 2;

    /**
     * Icons in the order of the home_labels array: gallery, camera, saved photos.
     */
    int[] iconResIds = new int[]{R.drawable.gallery, R.drawable.camera, R.drawable.photos};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp);
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new LabelImageAdapter(this, getResources().getStringArray(R.array.home_labels), iconResIds));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions follow the order of home_labels and iconResIds. Any position past 1
                // opens Sa.
                if (position == 0) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                } else if (position == 1) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                } else {
                    startActivity(new Intent(Sp.this, Sa.class));
                }
            }
        });
    }

    /**
     * A picked image's Uri becomes its file path, "BitmapImage"; a camera shot comes as the
     * "data" Bitmap, "CameraImage". A cancelled result starts nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Intent editor = new Intent(this, Ma.class);
        if (requestCode == PICK_IMAGE) {
            // The projection has one column, so getString(0) below reads the DATA path of the
            // picked row.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            editor.putExtra("BitmapImage", cursor.getString(0));
            cursor.close();
        } else {
            // ACTION_IMAGE_CAPTURE with no EXTRA_OUTPUT returns only a small Bitmap under "data",
            // so that Bitmap is what the editor gets.
            editor.putExtra("CameraImage", (Bitmap) data.getExtras().get("data"));
        }
        startActivity(editor);
    }
}

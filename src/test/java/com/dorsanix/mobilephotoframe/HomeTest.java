/*
 * Robolectric tests of Sp: the labels and icons of its three grid cells, what a tap on each
 * starts, and how gallery and camera results become the intent that starts Ma. A fresh Sp is built
 * in @Before. tap() clicks a cell and returns the intent Sp started. Results are fed back with
 * receiveResult on that same intent, so Sp's onActivityResult gets the request code it used.
 */
package com.dorsanix.mobilephotoframe;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (Sp), started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Sp home;
    private GridView grid;

    @Before
    public void start() {
        home = Robolectric.buildActivity(Sp.class).setup().get();
        grid = home.findViewById(R.id.grid);
    }

    /**
     * The child index equals the position because all three cells are on screen; returns null when
     * the tap started nothing.
     */
    private Intent tap(int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void gridShowsTheThreeItems() {
        assertEquals(3, grid.getChildCount());
        // Order follows home_labels and iconResIds: gallery, camera, saved photos.
        String[] labels = {"Gallery", "Camera", "My Photos"};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], ((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable());
        }
    }

    @Test
    public void galleryResultStartsEditorWithPickedPath() {
        Intent pick = tap(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        // Inserting a row gives a content Uri that Sp's DATA query can resolve to a file path.
        Uri picked = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        ShadowActivity shadow = shadowOf(home);
        // Sp returns before building any intent unless the result is RESULT_OK with data.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(Ma.class.getName(), editor.getComponent().getClassName());
        // The media store names the file after the row, with a suffix of its own.
        assertTrue(editor.getStringExtra("BitmapImage").matches("/.*/Pictures/picked.*\\.png"));
    }

    @Test
    public void cameraResultStartsEditorWithTheShot() {
        Intent capture = tap(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(Ma.class.getName(), editor.getComponent().getClassName());
        // assertSame: the very Bitmap from the result's "data" extra must reach the editor as
        // "CameraImage".
        assertSame(shot, editor.getParcelableExtra("CameraImage"));
    }

    @Test
    public void savedItemStartsSavedPhotos() {
        // Any position other than 0 or 1 takes Sp's else branch, a plain startActivity of Sa.
        assertEquals(Sa.class.getName(), tap(2).getComponent().getClassName());
    }
}

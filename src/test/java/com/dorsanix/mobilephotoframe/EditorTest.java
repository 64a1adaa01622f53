/*
 * Robolectric tests that start Ma with the extras Sp puts on its intent (a file path as
 * "BitmapImage" or a camera Bitmap as "CameraImage") and also with two drawable ids. They check
 * what it shows, how touches on the frame list and on the photo change it, and what saving,
 * sharing, back and the permission check produce. Colours are compared through the pixel near the
 * top-left that Pictures.color draws, so a frame is matched by its border. Touches come from
 * touch() and go straight to a view's dispatchTouchEvent. Where a touch is expected to reset
 * saveState to 0, the test first sets it to 1.
 */
package com.dorsanix.mobilephotoframe;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static com.dorsanix.mobilephotoframe.Pictures.color;
import static com.dorsanix.mobilephotoframe.Pictures.idleUntil;
import static com.dorsanix.mobilephotoframe.Pictures.png;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frame editor (Ma), started as Sp starts it. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * putExtras copies the given intent's extras into a new one, so callers can chain putExtra;
     * setup() creates, starts, resumes and shows the activity, so views are laid out before any
     * assertion.
     */
    private static Ma start(Intent extras) {
        Intent intent = new Intent().putExtras(extras);
        return Robolectric.buildActivity(Ma.class, intent).setup().get();
    }

    /**
     * The 400x600 red PNG is written beside the save folder, not in it, so it is never among the
     * files that saved() lists and saveWritesFrameAndPhotoAsPng can expect exactly one.
     */
    private static Ma startWithPhoto() throws Exception {
        File photo = png(new File(Pictures.saved().getParentFile(), "photo.png"), Color.RED, 400, 600);
        return start(new Intent().putExtra("BitmapImage", photo.getPath()));
    }

    /**
     * Reference colour for a frame: the sample of its drawable, which a view's background or a
     * saved PNG pixel must equal.
     */
    private static int frameColor(Ma editor, int resId) {
        return color(editor.getDrawable(resId));
    }

    private static int background(Ma editor, int viewId) {
        return color(editor.findViewById(viewId).getBackground());
    }

    /** A touch with one pointer per x,y pair. */
    private static MotionEvent touch(int action, float... xy) {
        // Pairs are counted by integer division, so a trailing odd value is ignored; pointer ids
        // run 0, 1, ... in argument order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are the same instant; the remaining arguments give no meta or
        // button state, precision 1, and zero device id, edge flags, source and flags.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] matrixOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void opensWithFilePathCameraBitmapOrResources() throws Exception {
        Ma editor = startWithPhoto();
        assertEquals(Color.RED, color(((ImageView) editor.findViewById(R.id.iv_1)).getDrawable()));
        // No frame id is passed here, so frm33 is the frame expected with a path alone.
        assertEquals(frameColor(editor, R.drawable.frm33), background(editor, R.id.main_img));

        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        // With both extras at once, iv_1 must show the blue Bitmap, not the red file at imagePath,
        // so CameraImage takes precedence.
        editor = start(new Intent().putExtra("BitmapImage", editor.imagePath).putExtra("CameraImage", shot));
        assertEquals(Color.BLUE, color(((ImageView) editor.findViewById(R.id.iv_1)).getDrawable()));

        // No photo extra at all: the two ids alone fill main_img's background and iv_1's.
        editor = start(new Intent().putExtra("img_id", R.drawable.frm5).putExtra("cImg", R.drawable.frm6));
        assertEquals(frameColor(editor, R.drawable.frm5), background(editor, R.id.main_img));
        assertEquals(frameColor(editor, R.drawable.frm6), background(editor, R.id.iv_1));
    }

    @Test
    public void frameListShowsEveryFrameByGlide() throws Exception {
        Ma editor = startWithPhoto();
        android.support.v7.widget.RecyclerView list = editor.recyclerView;
        // The list keeps views only for rows on screen, so it is scrolled to the last of the 34
        // positions and the child index is that position minus the first visible one.
        assertEquals(34, list.getAdapter().getCount());
        list.setSelection(33);
        idleUntil(() -> list.getLastVisiblePosition() == 33);
        ImageView last = list.getChildAt(33 - list.getFirstVisiblePosition()).findViewById(R.id.thumbnail);
        // Thumbnails arrive from Glide's own threads, so the test idles until the drawable is set,
        // for at most 500 rounds of 10 ms.
        idleUntil(() -> last.getDrawable() != null);
        assertEquals(frameColor(editor, R.drawable.frm34), color(last.getDrawable()));
    }

    @Test
    public void tappingARowSetsItsFrameAndEveryThirdCallsTheInterstitial() throws Exception {
        Ma editor = startWithPhoto();
        int[] shown = {0};
        // Swaps the private interstitialAd field for a subclass whose b() counts its calls into
        // shown.
        ReflectionHelpers.setField(editor, "interstitialAd", new PublisherInterstitialAd(editor) {
            @Override
            public void b() {
                shown[0]++;
            }
        });
        for (int row : new int[]{1, 3}) {
            editor.saveState = 1;
            // getChildAt(row) is the row at that position only while the list is at its top, as it
            // is right after start.
            View child = editor.recyclerView.getChildAt(row);
            float y = child.getTop() + child.getHeight() / 2f;
            // RecyclerView.dispatchTouchEvent hands each event to every listener added by a()
            // before ListView handles it; the tap is at x 10, mid-height of the row.
            editor.recyclerView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, y));
            editor.recyclerView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, y));
            assertEquals(frameColor(editor, editor.frameResIds[row]), background(editor, R.id.main_img));
            assertEquals(0, editor.saveState);
            // After the first tap b() has not been called; after the second it has been called
            // once.
            assertEquals(row == 1 ? 0 : 1, shown[0]);
        }
        // Pins the order of frameResIds: position 1 holds frm27.
        assertEquals(R.drawable.frm27, editor.frameResIds[1]);
    }

    @Test
    public void longPressReachesOnItemLongClick() throws Exception {
        Ma editor = startWithPhoto();
        int[] longPressed = {-1};
        // a() adds this listener to the list's touch listeners; only this one records the
        // long-pressed position.
        editor.recyclerView.a(new Ma.RecyclerTouchListener(editor, editor.recyclerView, new Ma.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
                longPressed[0] = position;
            }
        }));
        View child = editor.recyclerView.getChildAt(2);
        editor.recyclerView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, child.getTop() + 5));
        // No up event follows; advancing the main looper past the long-press timeout, with 100 ms
        // to spare, must fire onItemLongClick for row 2, touched 5 px below its top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals(2, longPressed[0]);
    }

    @Test
    public void dragPinchAndTurnMoveThePhoto() throws Exception {
        Ma editor = startWithPhoto();
        ImageView photo = editor.findViewById(R.id.iv_1);
        editor.saveState = 1;
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(0, editor.saveState);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 30));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
        float[] moved = matrixOf(photo);
        // The translation is the whole offset from the down point over both moves: (30 - 10, 50 -
        // 10) = (20, 40).
        assertEquals(20, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(40, moved[Matrix.MTRANS_Y], 0.01);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 50));

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        float[] pinched = matrixOf(photo);
        // Finger spacing grows from 100 (x 100 to 200) to 200 (x 50 to 250), so the scale is 200 /
        // 100 = 2.
        assertEquals(2, pinched[Matrix.MSCALE_X], 0.001);
        // Around the midpoint (150, 100): the photo's corner at (20, 40) goes to (-110, -20).
        assertEquals(-110, pinched[Matrix.MTRANS_X], 0.01);
        // Scaling about (150, 100): x = 150 + 2 * (20 - 150) = -110 and y = 100 + 2 * (40 - 100) =
        // -20.
        assertEquals(-20, pinched[Matrix.MTRANS_Y], 0.01);

        // The fingers turn from a horizontal to a vertical line, a quarter turn.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 0, 150, 200));
        float[] turned = matrixOf(photo);
        // The spacing stays 200, so the scale is still 2; a 90 degree turn gives MSCALE_X = 2 cos
        // 90 = 0 and MSKEW_Y = 2 sin 90 = 2.
        assertEquals(0, turned[Matrix.MSCALE_X], 0.001);
        assertEquals(2, turned[Matrix.MSKEW_Y], 0.001);
    }

    @Test
    public void saveWritesFrameAndPhotoAsPng() throws Exception {
        Ma editor = startWithPhoto();
        // A file stands where the folder goes, so the PNG can't be written: nothing is saved or sent.
        assertTrue(Pictures.saved().createNewFile());
        // Drops intents queued while the activity started, so the null check below sees only what
        // the failed share started.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.menu_icon2).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor.saveState);
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The blocking file is removed so the next save can create the folder.
        assertTrue(Pictures.saved().delete());

        // The PNG is checked against the frm view: same width, frm33's border colour at (2, 2) and
        // the red photo at the centre, so frame and photo are both drawn into it.
        editor.findViewById(R.id.menu_icon).performClick();
        File[] saved = Pictures.saved().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("image\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = editor.findViewById(R.id.frm);
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frameColor(editor, R.drawable.frm33), png.getPixel(2, 2));
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSavedFileAndSavesAgainAfterAChange() throws Exception {
        Ma editor = startWithPhoto();
        ShadowActivity shadow = shadowOf(editor);
        View share = editor.findViewById(R.id.menu_icon2);
        // The first share saves a file and sends its Uri, read back from savedFile.
        share.performClick();
        Uri first = Uri.fromFile(editor.savedFile);
        assertEquals(first, sent(shadow.getNextStartedActivity()));

        // With no change in between, a second share sends the same file and writes no new one.
        share.performClick();
        assertEquals(first, sent(shadow.getNextStartedActivity()));
        assertEquals(1, Pictures.saved().listFiles().length);

        // A down on the photo, which the drag test shows setting saveState to 0, is the change;
        // after a short pause share must write a second file with a different Uri.
        editor.findViewById(R.id.iv_1).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        Thread.sleep(5);
        share.performClick();
        assertEquals(2, Pictures.saved().listFiles().length);
        assertEquals(Uri.fromFile(editor.savedFile), sent(shadow.getNextStartedActivity()));
        assertFalse(first.equals(Uri.fromFile(editor.savedFile)));
    }

    /** The stream that an ACTION_SEND chooser sends. */
    static Uri sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void backStartsHomeAndClosesTheEditor() throws Exception {
        Ma editor = startWithPhoto();
        editor.onBackPressed();
        assertEquals(Sp.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void asksForStorageWhenWriteIsNotGranted() throws Exception {
        // Robolectric grants no permission unless a test grants it, so start-up must request both,
        // read before write; Robolectric records the last request.
        ShadowActivity.PermissionsRequest request = shadowOf(startWithPhoto()).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }
}

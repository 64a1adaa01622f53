/*
 * Robolectric tests of Sa, started with an empty and then a two-file save folder, and of Ia,
 * started with "filepath" and "position" extras as Sa's grid passes them. Shown colours are
 * compared through Pictures.color and started intents through Robolectric's shadow. The delete
 * dialog and the toasts are read through ShadowAlertDialog and ShadowToast. Interstitial calls are
 * counted by replacing the private interstitialAd field, as in EditorTest.
 */
package com.dorsanix.mobilephotoframe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static com.dorsanix.mobilephotoframe.Pictures.color;
import static com.dorsanix.mobilephotoframe.Pictures.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved photos (Sa) and the viewer (Ia), started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class SavedPhotosTest {

    /**
     * Only for explicit intents: getComponent() is null on an implicit one and this would throw.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void savedPhotosShowsEachFileAndOpensItInTheViewer() throws Exception {
        // Each test has fresh external storage, so nothing is saved yet and the adapter holds no
        // item.
        Sa empty = Robolectric.buildActivity(Sa.class).setup().get();
        assertEquals(0, ((GridView) empty.findViewById(R.id.PhoneImageGrid)).getAdapter().getCount());

        int[] colors = {Color.RED, Color.GREEN};
        for (int i = 0; i < colors.length; i++) {
            png(new File(Pictures.saved(), "image" + i + ".png"), colors[i], 60, 60);
        }
        // A second Sa is built after image0 (red) and image1 (green) are written, so it starts
        // with both.
        Sa saved = Robolectric.buildActivity(Sa.class).setup().get();
        assertNotNull(saved.getActionBar());
        assertTrue(saved.findViewById(R.id.adView) instanceof AdView);
        assertTrue(saved.findViewById(R.id.adView).isShown());
        GridView grid = saved.findViewById(R.id.PhoneImageGrid);
        assertEquals(2, grid.getChildCount());
        int[] shown = {0};
        ReflectionHelpers.setField(saved, "interstitialAd", new PublisherInterstitialAd(saved) {
            @Override
            public void b() {
                shown[0]++;
            }
        });
        for (int i = 0; i < 2; i++) {
            String path = saved.imagePaths.get(i);
            // The order of imagePaths is not assumed: the expected colour comes from the file
            // name.
            int expected = path.endsWith("image0.png") ? Color.RED : Color.GREEN;
            assertEquals(expected, color(((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable()));

            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent viewer = shadowOf(saved).getNextStartedActivity();
            assertEquals(Ia.class.getName(), started(viewer));
            assertEquals(path, viewer.getStringExtra("filepath"));
            assertEquals(i, viewer.getIntExtra("position", -1));
            // The count is 1 after the first click and stays 1 after the second, so only the first
            // of these two clicks calls b().
            assertEquals(1, shown[0]);
        }

        // Back goes through onKeyDown, not onBackPressed, and must start Sp and finish Sa.
        saved.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Sp.class.getName(), started(shadowOf(saved).getNextStartedActivity()));
        assertTrue(saved.isFinishing());
    }

    private static Ia view(File file) {
        // Position 0 is what the grid sends for its first cell.
        Intent intent = new Intent().putExtra("filepath", file.getPath()).putExtra("position", 0);
        return Robolectric.buildActivity(Ia.class, intent).setup().get();
    }

    @Test
    public void viewerShowsAndSharesThePhoto() throws Exception {
        File file = png(new File(Pictures.saved(), "image1.png"), Color.BLUE, 60, 60);
        Ia viewer = view(file);
        assertEquals(Color.BLUE, color(((ImageView) viewer.findViewById(R.id.image_view)).getDrawable()));
        assertNotNull(viewer.getActionBar());

        viewer.findViewById(R.id.set_share).performClick();
        // The viewer's share goes through the same chooser check as the editor's and must send
        // this file's Uri.
        assertEquals(Uri.fromFile(file), EditorTest.sent(shadowOf(viewer).getNextStartedActivity()));
    }

    @Test
    public void deleteAsksFirstAndOnlyYesDeletes() throws Exception {
        File file = png(new File(Pictures.saved(), "image1.png"), Color.BLUE, 60, 60);
        Ia viewer = view(file);
        viewer.findViewById(R.id.open_gallery).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Image", shadowOf(dialog).getTitle().toString());
        // Back does not dismiss the dialog, so only its buttons close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks are handled through a message on the main looper, so it is idled
        // before the dismissal and the file are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());

        viewer.findViewById(R.id.open_gallery).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(Sa.class.getName(), started(shadowOf(viewer).getNextStartedActivity()));
        assertTrue(viewer.isFinishing());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }
}

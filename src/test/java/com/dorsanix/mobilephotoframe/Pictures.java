package com.dorsanix.mobilephotoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Test pictures: solid PNG files the tests write, and the colour a drawable shows. */
final class Pictures {

    /** The folder that Ma saves to and Sa lists; each test has its own external storage. */
    static File saved() {
        // Ma writes to this folder name and Sa reads from it, so it must match theirs.
        return new File(Environment.getExternalStorageDirectory(), "mobile screen photo frame");
    }

    static File png(File file, int color, int width, int height) throws IOException {
        // mkdirs() returns false when the folder already exists. The result is ignored.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the solid colour reads back exactly. The quality value has no
            // effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The colour near the top-left corner, in a frame's border. */
    static int color(Drawable shown) {
        // Drawing a new drawable from the constant state keeps setBounds from changing the bounds
        // of the drawable on screen.
        Drawable drawable = shown.getConstantState().newDrawable();
        // The bitmap is at least 8×8, so pixel (2, 2) exists even when the intrinsic size is -1 or
        // tiny.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 8),
                Math.max(drawable.getIntrinsicHeight(), 8), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    /** Idles the main looper until Glide, which decodes on its own threads, has delivered. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // This waits at most 500 × 10 ms, about 5 s. A timeout returns quietly and leaves the
        // failure to the caller's assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Pictures() {
    }
}

/*
 * Places a photo over a chosen frame background, lets touches move, pinch-scale and turn it, and
 * saves the composed layout as a PNG or shares it. onCreate picks the photo from the intent,
 * builds the frame list from frameResIds through FrameAdapter, and sends touches on the photo to
 * onTouch, which edits matrix and applies it to the ImageView. saveImage draws frameLayout into a
 * file in the folder that Sa lists. saveState ties save and share together, so share reuses a file
 * only while nothing has changed since it was written.
 */
package com.dorsanix.mobilephotoframe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Ma extends AppCompatActivity implements View.OnTouchListener
{

    private ImageView photoView;
    String imagePath;
    private ImageView saveButton, shareButton;
    private ImageView backgroundView;
    private Bitmap cameraBitmap, fileBitmap;
    RelativeLayout frameLayout;
    Drawable backgroundDrawable;

    String savedFileName;
    File savedFile;
    /**
     * 1 after a save that wrote its file, 0 after a failed save, any touch or frame change;
     * img_share reuses savedFile only while this is non-zero.
     */
    int saveState;

    RecyclerView recyclerView;
    private List<FrameItem> frameItems;
    private FrameAdapter frameAdapter;

    /**
     * The frame list is built in this array's order, so a list position is also an index here;
     * there are 34 entries, positions 0 to 33.
     */
    int[] frameResIds = new int[]{
            R.drawable.frm33,
            R.drawable.frm27, R.drawable.frm26,R.drawable.frm,R.drawable.frm2,R.drawable.frm3,R.drawable.frm4,
            R.drawable.frm5, R.drawable.frm6, R.drawable.frm7,R.drawable.frm8,R.drawable.frm9,R.drawable.frm10,
            R.drawable.frm11, R.drawable.frm12, R.drawable.frm13,R.drawable.frm14,R.drawable.frm15,R.drawable.frm16,
            R.drawable.frm17, R.drawable.frm18, R.drawable.frm19,R.drawable.frm20,R.drawable.frm21,R.drawable.frm22,
            R.drawable.frm23, R.drawable.frm24, R.drawable.frm25,R.drawable.frm28,R.drawable.frm29,R.drawable.frm30,
            R.drawable.frm31, R.drawable.frm32, R.drawable.frm34
            };


    /**
     * frameId stays 0 unless onCreate reads the "img_id" extra; frameIndex is setupFrameList's
     * loop counter and ends at the array length.
     */
    int frameId, photoImageId, frameIndex;

    private PublisherInterstitialAd interstitialAd;
    private InterstitialAd exitAd;
    /**
     * matrix is the photo's current transform; savedMatrix is the copy taken when a gesture
     * starts, and each move rebuilds matrix from it so changes don't pile up between events.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Pointer distance and angle at the start of a pinch; each move measures scale and turn
     * against them.
     */
    private float startDistance = 1f;
    private float startAngle = 0f;
    private float currentAngle = 0f;
    private float[] pointerCoords = null;
    private boolean pending = false;

    public Ma() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch marks the last save as stale, so a later share writes a new file.
        saveState = 0;
        photoView = (ImageView) view;
        // Masking drops the pointer-index bits, so a second finger arrives as ACTION_POINTER_DOWN
        // whatever its index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = this.getPinchSpacing(event);
                // A spacing of 10 pixels or less keeps touchMode at 1, so moves keep dragging
                // rather than dividing by a near-zero start distance.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    this.setMidPoint(midPoint, event);
                    touchMode = 2;
                }
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                startAngle = this.getRotationAngle(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any one finger ends the gesture; the remaining fingers do nothing until
                // another finger comes down or a new touch begins.
                touchMode = 0;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // The offset is measured from where the finger went down and applied to the
                    // matrix saved then; for example, down at (100,200) and now at (130,180)
                    // shifts the photo by (30,-20).
                    matrix.set(savedMatrix);
                    float dx = event.getX() - startPoint.x; // create the transformation in the matrix of points
                    float dy = event.getY() - startPoint.y;
                    matrix.postTranslate(dx, dy);
                } else if (touchMode == 2) {
                    float newDistance = getPinchSpacing(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // For example, fingers 100 px apart at the start and 150 now give a scale
                        // of 1.5, about the midpoint saved at pinch start.
                        float scale = newDistance / startDistance;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    // Turns only on the matrix just reset above, else the angle since pinch start is
                    // added again on each move; && binds tighter than ||, so the rest is (coords set
                    // and two pointers) or three pointers.
                    if (newDistance > 10f && (pointerCoords != null && event.getPointerCount() == 2
                            || event.getPointerCount() == 3)) {
                        currentAngle = getRotationAngle(event);
                        // Angle is re-measured from pinch start each time.
                        float deltaAngle = currentAngle - startAngle;

                        float values[] = new float[9];
                        matrix.getValues(values);

                        float tx_view = values[Matrix.MTRANS_X];
                        float ty_view = values[Matrix.MTRANS_Y];
                        float sx_view = values[Matrix.MSCALE_X];
                        // The pivot is the translation plus half the view's size times the x
                        // scale; getWidth()/2 is integer division, so width 401, scale 1.5 and tx
                        // 20 give 20 + 1.5*200 = 320.
                        float rx_view = sx_view * (photoView.getWidth() / 2);
                        float ry_view = sx_view * (photoView.getHeight() / 2);

                        matrix.postRotate(deltaAngle, tx_view + rx_view, ty_view + ry_view);
                    }
                }
                break;
        }

        photoView.setImageMatrix(matrix); // display the transformation on screen
        // Returning true consumes the event, so this view keeps receiving the moves and lifts that
        // follow the first touch.
        return true;
    }
    private void setMidPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between the first two pointers; 30 apart in x and 40 in y give 50.
     */
    private float getPinchSpacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the vector from pointer 1 to pointer 0, taken from atan2 and so within
     * -180 to 180; pointers at (0,0) and (100,0) give atan2(0,-100) = 180.
     */
    private float getRotationAngle(MotionEvent event)
    {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private void setupViews()
    {
    }
    /**
     * Needs interstitialAd created by setupFrameList, which calls this once and again from the
     * listener's c callback and after the every-third-tap calls.
     */
    private void loadInterstitial() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .a("")
                .build();
        interstitialAd.loadAd(adRequest);
    }
    private static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only the write permission is checked, and both storage permissions are requested with
     * request code 1; the request is asynchronous, so onCreate goes on before the user answers.
     */
    public static void requestStoragePermission(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    1
            );
        }
    }
    private String saveImage() {
        saveState = 0;
        Calendar cal = Calendar.getInstance();
        // Runs outside the try, so a failure here, such as createBitmap refusing a zero width or
        // height, does not lead to the "not saved" toast.
        Bitmap bmap = android.media.ThumbnailUtils.extractThumbnail(Bitmap.createBitmap
                (frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888),
                frameLayout.getWidth(), frameLayout.getHeight());
        //size of view you want
        Canvas canvas = new Canvas(bmap);
        // Draws frameLayout and its children as they are on screen.
        frameLayout.draw(canvas);
        //draw xml to canvas

        File dir = new File(Environment.getExternalStorageDirectory() .getAbsolutePath() + "/mobile screen photo frame/");
        // The mkdirs result is not checked; if the folder can't be made, the FileOutputStream
        // below throws and the failure toast shows.
        dir.mkdirs();
        // The name comes from the current time in milliseconds, so two saves within the same
        // millisecond write the same file.
        savedFileName = "image" + cal.getTimeInMillis() +".png";
        savedFile = new File(dir, savedFileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(savedFile);
            // compress reports failure by returning false rather than throwing, so that case is
            // turned into an exception to reach the failure path with saveState still 0.
            if (!bmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                throw new IOException("PNG not written");
            out.flush();
            // close() is skipped if compress fails or flush throws, leaving the stream open.
            out.close();
            saveState = 1;
            Toast.makeText(this,"Image Saved to SD Card",Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"Image not saved",Toast.LENGTH_SHORT).show();
        }
        // The name is returned even when writing failed; saveState, not this value, tells whether
        // the write succeeded.
        return savedFileName;
    }

    public interface ItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }
    /**
     * Turns raw touches on the list into item callbacks. a() feeds each touch over a child to the
     * gesture detector and reports a click when it returns true, which onSingleTapUp makes happen
     * when a tap lifts; a long press goes to onItemLongClick. a() always returns false.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
            this.listener = listener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.f(child));
                    }
                }
            });
        }

        @Override
        public boolean a(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of &&, the detector is fed only events that land on a child while a listener
            // is set.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.f(child));
            }
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }


        @Override
        public void b(RecyclerView rv, MotionEvent e) {
        }

    }

    /**
     * interstitialAd is created before the first loadInterstitial call, which needs it; frameItems
     * is handed to the adapter before the loop fills it, and the loop adds to that same list.
     */
    public void setupFrameList(final int[] resIds) {
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void c() {
                loadInterstitial();
            }
        });
        loadInterstitial();
        frameItems = new ArrayList<>();
        frameAdapter = new FrameAdapter(Ma.this, frameItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Ma.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(frameAdapter);
        recyclerView.a(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The list position indexes resIds directly, which works because items were added
                // in resIds order.
                backgroundView.setBackgroundResource(resIds[position]);
                // Positions 0, 3, 6 and so on up to 33 go through the interstitial calls and then
                // request the next ad.
                if (position%3==0){
                    interstitialAd.a();
                    interstitialAd.b();
                    loadInterstitial();
                }
                saveState = 0;

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // The bound comes from the frameResIds field, not resIds, so resIds must be at least that
        // long; the only call passes frameResIds, so both hold 34.
        for (frameIndex = 0; frameIndex < frameResIds.length; frameIndex++) {
            FrameItem frameItem = new FrameItem(resIds[frameIndex]);
            frameItems.add(frameItem);
        }
        frameAdapter.c();
    }

    public void img_save(View view)
    {
        saveImage();
    }
    public void img_share(View view)
    {
        // Non-zero means the file from the last successful save still matches the screen, so it is
        // shared as is.
        if(saveState != 0)
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri photoUri = Uri.fromFile(savedFile);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, photoUri);
            startActivity(Intent.createChooser(share,"Share image using"));
        }
        else
        {
            saveImage();
            if (saveState == 0) return;
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri photoUri = Uri.fromFile(savedFile);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, photoUri);
            startActivity(Intent.createChooser(share,"Share image using"));
        }
    }

    @Override
    public void onBackPressed()
    {
        // Sp is started and this activity finished before the exit interstitial is created; the ad
        // is loaded afterwards, and its listener's a callback calls showInterstitial.
        startActivity(new Intent(this,Sp.class));
        finish();
        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder()
                .b(AdRequest.DEVICE_ID_EMULATOR)
                .b("CF2B5D5C45BA785670BBCAEA9269EA35")
                .build();
        exitAd.loadAd(adRequest);
        exitAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                showInterstitial();
            }

            private void showInterstitial() {
                if (exitAd.a()) {
                    exitAd.b();
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Storage access is asked for at startup because saveImage writes to external storage; the
        // layout is set without waiting for the answer.
        Ma.requestStoragePermission(Ma.this);
        setContentView(R.layout.act);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        saveButton = (ImageView) findViewById(R.id.menu_icon);
        shareButton = (ImageView) findViewById(R.id.menu_icon2);
        saveButton.setBackgroundResource(R.drawable.save);
        shareButton.setBackgroundResource(R.drawable.share);
        photoView = (ImageView) findViewById(R.id.iv_1);
        backgroundView = (ImageView) findViewById(R.id.main_img);
        frameLayout = (RelativeLayout)findViewById(R.id.frm);

        // "BitmapImage" carries a file path and "CameraImage" a bitmap; the photo comes from the
        // camera bitmap first, then the decoded file, and only when both are null from the
        // drawable ids in "cImg" and "img_id".
        imagePath = getIntent().getStringExtra("BitmapImage");
        cameraBitmap = getIntent().getParcelableExtra("CameraImage");
        fileBitmap = BitmapFactory.decodeFile(imagePath);
        backgroundDrawable = new BitmapDrawable(fileBitmap);
        if (cameraBitmap != null) {
            photoView.setImageBitmap(cameraBitmap);
        }
        else if(fileBitmap!=null)
        {
            photoView.setImageBitmap(fileBitmap);
        }
        else {
            frameId = getIntent().getIntExtra("img_id", 0);
            photoImageId = getIntent().getIntExtra("cImg", 0);
            backgroundView.setBackgroundResource(frameId);
            photoView.setBackgroundResource(photoImageId);
        }
        // frameId is set only in the last branch, so with a camera or file photo, or with no
        // "img_id" extra, it is 0 and frm33 becomes the background.
        if(frameId==0){
            backgroundView.setBackgroundResource(R.drawable.frm33);
        }
        photoView.setOnTouchListener(this);

        // Must run after recyclerView and backgroundView are found, since the list setup and its
        // tap handler use them.
        setupFrameList(frameResIds);
        setupViews();
    }
}

/*
 * Shows a picture in a zoomable view and renders the part inside its frame into a bitmap the size
 * of cropSize, then saves that bitmap and a one-fifth-size preview. The picture comes from the
 * gallery, either through the launching intent or through the picker, and falls back to a bundled
 * drawable. LoadTask decodes on the background HandlerThread and posts previewTask to the main
 * thread, which hands the bitmap to the zoom view. Confirm runs cropImage; CropResultTask then
 * saves on the loader thread and SaveDoneTask finishes with RESULT_OK on the main thread. The
 * processing flag is shared by confirm and cancel, so only the first of them to start gets to post
 * a finishing task; a cancel or a crop failure ends with RESULT_CANCELED through FailureTask.
 */
package com.bribetix.scene.frame.grid.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.activity.BaseActivity;
import com.bribetix.scene.frame.grid.analytics.Analytics;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.wallpaper.WallpaperFiles;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;
import com.bribetix.scene.frame.grid.widget.ZTBottomBtns;
import com.bribetix.scene.frame.grid.widget.ZoomImageView;
import com.bribetix.scene.frame.lovephotobt.R;

public class CropBackgroundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Target size of the cropped wallpaper; its width and height divided by 5 also give the
     * preview size.
     */
    ScreenInfo cropSize;

    /**
     * Picture being cropped. LoadTask replaces it on the loader thread, the rotate buttons replace
     * it on the main thread, and onDestroy recycles it.
     */
    Bitmap sourceBitmap;

    /** Image path selected from Gallery */
    String imagePath;
    Uri imageUri;

    /** Image source from Gallery or default */
    String imageFrom;

    /** Background thread that loads and saves bitmaps. */
    private HandlerThread loaderThread;

    /** Handler running on the loader thread */
    private Handler loaderHandler;

    /** Processing state to operate crop result */
    public boolean processing;

    /**
     * cropImage reads this view's scale, offsets, frame and clip rectangles, and in three of its
     * four cases resets its matrix.
     */
    ZoomImageView zoomView;
    /**
     * Looked up only when the notice is shown, so it stays null otherwise.
     */
    LinearLayout noticeLayout;
    /**
     * Holds the SHOW_CROP_NOTICE flag, which controls whether the notice appears on later
     * launches.
     */
    SettingsStore prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_background);

        prefs = new SettingsStore(LockerApplication.getInstance());

        cropSize = ScreenInfo.getInstance();

        // Show notice when first use crop
        if (prefs.getBoolean("SHOW_CROP_NOTICE", true)) {
            noticeLayout = (LinearLayout) findViewById(R.id.crop_bg_notice);
            noticeLayout.setVisibility(View.VISIBLE);
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeLayout.setVisibility(View.GONE);
                    // Tapping the notice is the only thing that stops it appearing again; the
                    // one-second auto-hide stores nothing.
                    prefs.putBoolean("SHOW_CROP_NOTICE", false);
                }
            });

            // Hide after one second
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noticeLayout.setVisibility(View.GONE);
                }
            }, 1000L);
        }

        zoomView = (ZoomImageView) findViewById(R.id.zoom_image_view);
        findViewById(R.id.select_image).setOnClickListener(this);
        findViewById(R.id.left_rotate).setOnClickListener(this);
        findViewById(R.id.right_rotate).setOnClickListener(this);
        ZTBottomBtns btnPanel = (ZTBottomBtns) findViewById(R.id.button_linear);
        btnPanel.setPositiveBtnClickListener(this);
        btnPanel.setCancelBtnClickListener(this);

        // For any other source, imagePath stays null and LoadTask falls back to the bundled
        // drawable.
        imageFrom = getIntent().getStringExtra("EXTRA_IMAGE_FROM");
        if ("EXTRA_IMAGE_FROM_GALLERY".equals(imageFrom)) {
            imageUri = getIntent().getData();
            imagePath = LockUtils.getPathFromUri(getContentResolver(), imageUri);
        }

        // The loader thread must exist before loadSourceImage posts to loaderHandler, so these two
        // calls keep this order.
        initLoaderThread();
        loadSourceImage();

        // Cancel in default
        setResult(RESULT_CANCELED);
        Analytics.getInstance(getApplicationContext()).logEvent("COMMON_CLICK", "CLICK_ADD",
                "WALLPAPER", null);
    }

    /**
     * Quitting the looper discards tasks still queued on it, such as a pending load or save. The
     * preview post is removed because the bitmap it would use is recycled and cleared just below.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loaderThread.getLooper().quit();
        mainHandler.removeCallbacks(previewTask);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 with RESULT_OK is handled, and a null data intent is ignored, so
        // the current picture stays in place.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            if (data != null) {
                imageUri = data.getData();
                imagePath = LockUtils.getPathFromUri(getContentResolver(), imageUri);
                // Setting the source makes LoadTask decode the new path instead of the default
                // drawable.
                imageFrom = "EXTRA_IMAGE_FROM_GALLERY";
                loadSourceImage();
            }
        }
    }

    private void initLoaderThread() {
        // Background priority keeps decoding and file writes below the UI thread; the looper is
        // quit in onDestroy.
        loaderThread = new HandlerThread("Bitmap.Loader", Process.THREAD_PRIORITY_BACKGROUND);
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
    }

    private void loadSourceImage() {
        // Loads run one at a time on the loader thread, in the order they were posted.
        loaderHandler.post(new LoadTask());
    }

    /**
     * Reload bitmap to zoomImageView
     */
    final void updatePreview() {
        // Called from the loader thread by LoadTask and from the main thread by the rotate
        // buttons. In both cases the zoom view is touched only inside previewTask, which runs on
        // the main thread. Nothing is posted once the activity is finishing or when there is no
        // bitmap.
        if (!isFinishing() && sourceBitmap != null)
            mainHandler.post(previewTask);
    }

    /**
     * UI Runnable task object
     */
    private Runnable previewTask = new Runnable() {
        @Override
        public void run() {
            // Decodes the default drawable if the bitmap has been cleared.
            if (sourceBitmap == null)
                sourceBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.wll_three);

            zoomView.init(sourceBitmap);
        }
    };

    /**
     * Crop image result if use
     */
    private void cropImage() {
        // Blocks a second confirm tap, and blocks confirm after a cancel, because reportFailure
        // also sets this flag.
        if (processing)
            return;

        processing = true;
        Bitmap newImage = null;
        // Compares the displayed picture size (scaled) with the frame size (canvas), both
        // truncated to int, to choose one of four cases: the picture covers the frame in both
        // axes, fits inside it in both, is narrower only, or is shorter only. Together the four
        // conditions cover every size, so newImage is always assigned.
        float tempWidth = zoomView.scaledWidth;
        float tempHeight = zoomView.scaledHeight;
        float canvasWidth = zoomView.frameRect.right - zoomView.frameRect.left;
        float canvasHeight = zoomView.frameRect.bottom - zoomView.frameRect.top;
        int imageWidth = (int) tempWidth;
        int imageHeight = (int) tempHeight;
        try {
            // Covers the frame: the source is scaled by |scale| alone, clipRect is moved from view
            // coordinates into the scaled bitmap, and that area is stretched over the whole
            // output. Example: viewWidth 1080 gives centerX 540; imageLeft -200 gives leftOffset
            // 740; clipRect.left 40 becomes 40 + 740 - 540 = 240.
            if (imageWidth >= (int) canvasWidth && imageHeight >= (int) canvasHeight) {
                float tempLeft = zoomView.imageLeft;
                float tempTop = zoomView.imageTop;
                float canvasScale = Math.abs(zoomView.scale);
                float centerX = zoomView.viewWidth / 2;
                float centerY = zoomView.viewHeight / 2;
                float leftOffset = Math.abs(tempLeft - centerX);
                float topOffset = Math.abs(tempTop - centerY);
                // The zoom view's own matrix is overwritten here, leaving it as a pure scale with
                // no translation or rotation.
                zoomView.matrix.reset();
                zoomView.matrix.postScale(canvasScale, canvasScale);
                Bitmap tempBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        zoomView.matrix, true);
                int left = (int) (zoomView.clipRect.left + leftOffset - centerX);
                int right = (int) (zoomView.clipRect.right + leftOffset - centerX);
                int top = (int) (zoomView.clipRect.top + topOffset - centerY);
                int bottom = (int) (zoomView.clipRect.bottom + topOffset - centerY);
                Rect cropRect = new Rect(left, top, right, bottom);

                // Crop size from screen width and height.
                newImage = Bitmap.createBitmap(cropSize.width, cropSize.height, Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(newImage);
                // Clears no flags and adds anti-aliasing and bitmap filtering, so the scaled draw
                // is smoothed.
                newCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                newCanvas.drawBitmap(tempBitmap, cropRect, new Rect(0, 0, cropSize.width, cropSize.height), null);
                tempBitmap.recycle();
            } else if ((int) tempWidth <= (int) canvasWidth
                    && (int) tempHeight <= (int) canvasHeight) {
                // Fits inside the frame: the bitmap is built with the zoom view's matrix as it
                // stands. It is then scaled by the output-to-frame ratio and centred.
                Bitmap rotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        zoomView.matrix, true);

                // Put in center
                newImage = Bitmap.createBitmap(cropSize.width, cropSize.height, Bitmap.Config.ARGB_8888);
                // Example: an output width of 1080 over a frame width of 900 gives a ratio of 1.2.
                // A displayed width of 600 becomes 720, and the image is centred at left 540 - 360
                // = 180.
                float widthRatio = cropSize.width / canvasWidth;
                float heightRatio = cropSize.height / canvasHeight;
                int imageViewWidth = (int) (widthRatio * tempWidth);
                int imageViewHeight = (int) (heightRatio * tempHeight);
                // The source is the top-left scaledWidth by scaledHeight area of the transformed
                // bitmap.
                Rect rect = new Rect(0, 0, (int) tempWidth, (int) tempHeight);
                Canvas newCanvas = new Canvas(newImage);
                newCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                int canvasLeft = cropSize.width / 2 - imageViewWidth / 2;
                int canvasTop = cropSize.height / 2 - imageViewHeight / 2;
                newCanvas.drawBitmap(rotateBitmap, rect, new Rect(canvasLeft, canvasTop,
                        canvasLeft + imageViewWidth, canvasTop + imageViewHeight), null);
                rotateBitmap.recycle();
            } else if ((int) tempWidth <= (int) canvasWidth) {
                float tempTop = zoomView.imageTop;
                float canvasScale = Math.abs(zoomView.scale);
                float centerY = zoomView.viewHeight / 2;
                float topOffset = Math.abs(tempTop - centerY);
                zoomView.matrix.reset();
                zoomView.matrix.postScale(canvasScale, canvasScale);
                Bitmap tempBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        zoomView.matrix, true);
                int imageViewWidth = (int) (cropSize.width / canvasWidth * tempWidth);
                int top = (int) (zoomView.clipRect.top + topOffset - centerY);
                int bottom = (int) (zoomView.clipRect.bottom + topOffset - centerY);
                Rect rect = new Rect(0, top, (int) tempWidth, bottom);
                newImage = Bitmap.createBitmap(cropSize.width, cropSize.height, Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(newImage);
                newCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                int centerX = cropSize.width / 2 - imageViewWidth / 2;
                newCanvas.drawBitmap(tempBitmap, rect, new Rect(centerX, 0,
                        centerX + imageViewWidth, cropSize.height), null);
                tempBitmap.recycle();
            } else if ((int) tempHeight <= (int) canvasHeight) {
                float tempLeft = zoomView.imageLeft;
                float canvasScale = Math.abs(zoomView.scale);
                float centerX = zoomView.viewWidth / 2;
                float leftOffset = Math.abs(tempLeft - centerX);
                zoomView.matrix.reset();
                zoomView.matrix.postScale(canvasScale, canvasScale);
                Bitmap tempBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        zoomView.matrix, true);
                int imageViewHeight = (int) (cropSize.height / canvasHeight * tempHeight);
                int left = (int) (zoomView.clipRect.left + leftOffset - centerX);
                int right = (int) (zoomView.clipRect.right + leftOffset - centerX);
                Rect rect = new Rect(left, 0, right, (int) tempHeight);
                newImage = Bitmap.createBitmap(cropSize.width, cropSize.height, Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(newImage);
                newCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                int centerY = cropSize.height / 2 - imageViewHeight / 2;
                newCanvas.drawBitmap(tempBitmap, rect, new Rect(0, centerY,
                        cropSize.width, centerY + imageViewHeight), null);
                tempBitmap.recycle();
            }
            // Saving moves to the loader thread; processing stays true until SaveDoneTask clears
            // it.
            loaderHandler.post(new CropResultTask(newImage));
        } catch (Exception | OutOfMemoryError ex) {
            // Clearing the flag first lets reportFailure pass its guard, set the flag again and
            // post FailureTask. OutOfMemoryError is caught because this method allocates several
            // full-size bitmaps.
            processing = false;
            reportFailure();
        }
    }

    /**
     * Runs on the loader thread through CropResultTask. It writes the full image, then scales that
     * file to a preview. For example, a crop size of 1080 by 1920 gives a 216 by 384 preview.
     * Recycling and finishing are then handed back to the main thread.
     */
    private void saveBitmap(Context context, Bitmap newImage) {
        String filename = WallpaperFiles.newFileName();
        final String filepath = WallpaperFiles.getImagePath(context, filename);
        final String previewpath = WallpaperFiles.getPreviewPath(context, filename);

        LockUtils.writeBitmap(filepath, newImage);
        LockUtils.scaleImageFile(filepath, previewpath, cropSize.width / 5, cropSize.height / 5);

        mainHandler.post(new SaveDoneTask(newImage, previewpath));
    }

    /**
     * Processing state to operate crop result, allows process only one time
     */
    private void reportFailure() {
        // Does nothing while a crop or an earlier cancel is under way. Otherwise it posts
        // FailureTask to the loader thread, which sets the result and finishes from there.
        if (processing)
            return;

        processing = true;
        loaderHandler.post(new FailureTask());
    }

    /**
     * Scales an existing image file to the full crop size and to a one-fifth preview under a new
     * file name, and returns the preview path.
     */
    final String saveCroppedImage(String filePath) {
        String filename = WallpaperFiles.newFileName();
        String filepath = WallpaperFiles.getImagePath(getApplicationContext(), filename);
        String previewpath = WallpaperFiles.getPreviewPath(getApplicationContext(), filename);
        LockUtils.scaleImageFile(filePath, filepath, cropSize.width, cropSize.height);
        LockUtils.scaleImageFile(filePath, previewpath, cropSize.width / 5, cropSize.height / 5);
        return previewpath;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_image:
                // The chosen picture comes back through onActivityResult.
                LockUtils.pickImage(this);
                break;

            case R.id.left_rotate:
                // Each rotation replaces sourceBitmap, and updatePreview then gives the new bitmap
                // to the zoom view again.
                sourceBitmap = LockUtils.rotateBitmap(270, sourceBitmap);
                updatePreview();
                break;

            case R.id.right_rotate:
                sourceBitmap = LockUtils.rotateBitmap(90, sourceBitmap);
                updatePreview();
                break;

            case R.id.cancel_button:
                // Because cancel goes through reportFailure, it does nothing once confirm has
                // started processing.
                reportFailure();
                break;

            case R.id.positive_button:
                cropImage();
                break;

            default:
                break;
        }
    }

    // Handler bound to the main thread
    final Handler mainHandler = new Handler();

    /**
     * Posted to the loader thread on create and after each gallery pick.
     */
    class LoadTask implements Runnable {

        @Override
        public void run() {
            if ("EXTRA_IMAGE_FROM_GALLERY".equals(imageFrom)) {
                // A decode that returns null falls through to the default drawable below.
                sourceBitmap = BitmapFactory.decodeFile(imagePath);
            }
            if (sourceBitmap == null) {
                sourceBitmap = BitmapFactory.decodeResource(
                        getResources(), R.drawable.wll_three);
            }
            updatePreview();
        }
    }

    /**
     * Carries the finished crop to the loader thread so it can be written to disk.
     */
    class CropResultTask implements Runnable {

        Bitmap result;

        CropResultTask(Bitmap result) {
            super();
            this.result = result;
        }

        @Override
        public void run() {
            saveBitmap(getApplicationContext(), result);
        }
    }

    /**
     * Runs on the main thread after saving: it recycles the saved bitmap, clears processing and
     * returns RESULT_OK.
     */
    class SaveDoneTask implements Runnable {

        Bitmap origin;
        String previewpath;

        SaveDoneTask(Bitmap origin, String previewpath) {
            super();
            this.origin = origin;
            this.previewpath = previewpath;
        }

        @Override
        public void run() {
            if (origin != null && !origin.isRecycled()) {
                origin.recycle();
            }
            processing = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Posted to the loader thread by reportFailure; ends the activity with RESULT_CANCELED.
     */
    class FailureTask implements Runnable {

        @Override
        public void run() {
            setResult(RESULT_CANCELED);
            CropBackgroundActivity.this.finish();
        }
    }
}

package com.cyrenex.videomaker.ExtrasOther.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cropper.CropAndSaveTask;
import cropper.LoadImageTask;

/**
 * Shows an image fitted in the view with a crop window over it. The image loads off the UI
 * thread (LoadImageTask) and is cropped off the UI thread (CropAndSaveTask); the crop window is
 * kept in the loaded bitmap's pixels, so a crop does not depend on the view being laid out.
 */
public class CropImageView extends FrameLayout {

    public final ImageView imageView;
    public final CropOverlayView cropOverlay;
    public final ProgressBar progressBar;
    /** Loaded bitmap pixels to view pixels. */
    public final Matrix imageMatrix = new Matrix();

    /** The loaded bitmap, already upright. */
    public Bitmap originalBitmap;
    public Uri imageUri;
    public int imageResource;
    /**
     * The loaded bitmap is the file downsampled by this factor, so full-size pixels are bitmap
     * pixels times sampleSize. For example, a 4000 px wide photo loaded at 4 gives a 1000 px
     * bitmap.
     */
    public int sampleSize = 1;
    public int degreesRotated;
    public int aspectRatioX = 1, aspectRatioY = 1;
    public boolean fixedAspectRatio;

    public LoadImageTask loadTask;
    public CropAndSaveTask cropTask;
    public OnSetImageUriCompleteListener onLoadListener;
    public OnCropImageCompleteListener onCropListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // MATRIX scale type lets imageMatrix alone place the bitmap. The overlay maps the window
        // with the same matrix, so both line up.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlay = new CropOverlayView(context, this);
        // The overlay is added after the image, so it draws on top and gets touches first.
        addView(cropOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Ratio of the crop window, e.g. 16 x 9; it is kept when the aspect ratio is fixed. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        // The window is rebuilt for the new ratio; it stays empty while no bitmap is loaded.
        cropOverlay.resetWindow();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        cropOverlay.resetWindow();
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onLoadListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropListener = listener;
    }

    /** Loads the image in the background; the load listener is told when it is set. */
    public void setImageUriAsync(Uri uri) {
        // A null uri is ignored and the current image stays.
        if (uri == null) {
            return;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadImageTask(this, uri);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The spinner shows while the new load runs.
        updateLoadingState();
    }

    /** Drops the image and any running load or crop. */
    public void reset() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (cropTask != null) {
            cropTask.cancel(true);
            cropTask = null;
        }
        // With originalBitmap null, the crop and whole-image rects are null and the window is
        // empty until the next load.
        originalBitmap = null;
        imageUri = null;
        imageResource = 0;
        sampleSize = 1;
        degreesRotated = 0;
        imageView.setImageBitmap(null);
        cropOverlay.resetWindow();
        updateLoadingState();
    }

    /** Called by LoadImageTask with the decoded, upright bitmap. */
    public void setLoadedImage(Bitmap bitmap, int imageResource, Uri imageUri, int sampleSize, int degreesRotated) {
        originalBitmap = bitmap;
        this.imageResource = imageResource;
        this.imageUri = imageUri;
        this.sampleSize = sampleSize;
        this.degreesRotated = degreesRotated;
        imageView.setImageBitmap(bitmap);
        // The window is rebuilt from the new bitmap's size before the matrix is applied. That way
        // the overlay's redraw uses both the new window and the new scale.
        cropOverlay.resetWindow();
        applyImageMatrix();
    }

    public void updateLoadingState() {
        // The spinner is visible while either a load or a crop is running.
        progressBar.setVisibility(loadTask != null || cropTask != null ? View.VISIBLE : View.GONE);
    }

    /** Crops the shown bitmap to the crop window; the crop listener gets the bitmap. */
    public void getCroppedImageAsync() {
        if (cropTask != null) {
            cropTask.cancel(true);
        }
        // Crops the bitmap in memory, so the result has the sample's size. The rotation is 0
        // because the bitmap is already upright.
        cropTask = new CropAndSaveTask(this, originalBitmap, getCropPoints(), 0, fixedAspectRatio, aspectRatioX, aspectRatioY,
                0, 0, false, false, RequestSizeOptions.NONE, null, Bitmap.CompressFormat.JPEG, 90);
        cropTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        updateLoadingState();
    }

    /**
     * Crops the image file itself (full resolution, not the shown sample) to the crop window,
     * resizes it to reqWidth x reqHeight and writes it as JPEG to outputUri; the crop listener
     * gets the uri.
     */
    public void saveCroppedImageAsync(Uri outputUri, int reqWidth, int reqHeight) {
        if (cropTask != null) {
            cropTask.cancel(true);
        }
        float[] points = getCropPoints();
        for (int i = 0; i < points.length; i++) {
            // Window points are in bitmap pixels; this turns them into full-size pixels. For
            // example, left 250 at sample 4 becomes 1000.
            points[i] *= sampleSize;
        }
        Rect whole = getWholeImageRect();
        // Without a loaded bitmap the whole-image size is passed as 0 x 0.
        cropTask = new CropAndSaveTask(this, imageUri, points, degreesRotated, whole == null ? 0 : whole.width(),
                whole == null ? 0 : whole.height(), fixedAspectRatio, aspectRatioX, aspectRatioY, reqWidth, reqHeight,
                false, false, RequestSizeOptions.RESIZE_EXACT, outputUri, Bitmap.CompressFormat.JPEG, 90);
        cropTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        updateLoadingState();
    }

    /** Corners of the crop window (left-top, right-top, right-bottom, left-bottom) on the loaded bitmap. */
    public float[] getCropPoints() {
        RectF w = cropOverlay.window;
        // A new array on every call, so a caller may scale it without moving the window.
        return new float[]{w.left, w.top, w.right, w.top, w.right, w.bottom, w.left, w.bottom};
    }

    /** The crop window on the full-size upright image. */
    public Rect getCropRect() {
        if (originalBitmap == null) {
            return null;
        }
        RectF w = cropOverlay.window;
        // For example, a window left of 250.4 at sample 2 gives 501 after rounding.
        return new Rect(Math.round(w.left * sampleSize), Math.round(w.top * sampleSize),
                Math.round(w.right * sampleSize), Math.round(w.bottom * sampleSize));
    }

    /** The full-size upright image. */
    public Rect getWholeImageRect() {
        if (originalBitmap == null) {
            return null;
        }
        // For example, a 1000 x 750 bitmap at sample 4 gives 4000 x 3000.
        return new Rect(0, 0, originalBitmap.getWidth() * sampleSize, originalBitmap.getHeight() * sampleSize);
    }

    /** The EXIF rotation the loaded image was turned by. */
    public int getRotatedDegrees() {
        return degreesRotated;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view's size sets the fit, so the matrix is rebuilt on every layout.
        applyImageMatrix();
    }

    /** Fits the bitmap in the centre of the view. */
    public void applyImageMatrix() {
        imageMatrix.reset();
        // The matrix stays the identity until there is a bitmap and the view has a size.
        if (originalBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // The smaller scale fits the whole bitmap. For example, a 1080 x 1500 view and a 1000
            // x 2000 bitmap give min(1.08, 0.75) = 0.75, so the bitmap shows at 750 x 1500 and is
            // shifted (1080 - 750) / 2 = 165 px right.
            float scale = Math.min(getWidth() / (float) originalBitmap.getWidth(), getHeight() / (float) originalBitmap.getHeight());
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((getWidth() - originalBitmap.getWidth() * scale) / 2f,
                    (getHeight() - originalBitmap.getHeight() * scale) / 2f);
        }
        imageView.setImageMatrix(imageMatrix);
        // The overlay redraws its window through the new matrix.
        cropOverlay.invalidate();
    }

    /** How the cropped bitmap is resized to the requested size. */
    public enum RequestSizeOptions {
        NONE, RESIZE_INSIDE, RESIZE_EXACT
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: the cropped bitmap (or the saved uri) or the error, with the window it used. */
    public static class CropResult {
        public final Bitmap originalBitmap;
        public final Uri originalUri;
        public final Bitmap bitmap;
        public final Uri uri;
        public final Exception error;
        public final float[] cropPoints;
        public final Rect cropRect;
        public final Rect wholeImageRect;
        public final int rotation;
        public final int sampleSize;

        public CropResult(Bitmap originalBitmap, Uri originalUri, Bitmap bitmap, Uri uri, Exception error, float[] cropPoints,
                          Rect cropRect, Rect wholeImageRect, int rotation, int sampleSize) {
            this.originalBitmap = originalBitmap;
            this.originalUri = originalUri;
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.wholeImageRect = wholeImageRect;
            this.rotation = rotation;
            this.sampleSize = sampleSize;
        }
    }

    /**
     * The crop window drawn over the image: drag inside it to move it, drag a corner to resize it
     * (keeping the ratio when it is fixed).
     */
    public static class CropOverlayView extends View {
        public final CropImageView owner;
        /** The window on the loaded bitmap. */
        public final RectF window = new RectF();
        public Rect initialRect;
        public final Paint dimPaint = new Paint();
        public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /** 0 none, 1 move, 2..5 the corner left-top, right-top, right-bottom, left-bottom. */
        public int dragMode;
        public float lastX, lastY;

        public CropOverlayView(Context context, CropImageView owner) {
            super(context);
            this.owner = owner;
            dimPaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        /** The window to start from, on the loaded bitmap; null gives the largest centred window. */
        public void setInitialCropWindowRect(Rect rect) {
            initialRect = rect;
            resetWindow();
        }

        public void resetWindow() {
            Bitmap bitmap = owner.originalBitmap;
            if (bitmap == null) {
                window.setEmpty();
            } else if (initialRect != null) {
                window.set(initialRect);
                // The given rect is clipped to the bitmap; if it lies wholly outside, the whole
                // bitmap is used.
                if (!window.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                    window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            } else {
                float width = bitmap.getWidth(), height = bitmap.getHeight();
                if (owner.fixedAspectRatio && owner.aspectRatioX > 0 && owner.aspectRatioY > 0) {
                    float ratio = owner.aspectRatioX / (float) owner.aspectRatioY;
                    // The largest window of the ratio inside the bitmap. For example, a 1000 x
                    // 2000 bitmap at 16:9 has 0.5 < 1.78, so the window is 1000 x 562.5, with its
                    // top at (2000 - 562.5) / 2 = 718.75.
                    if (width / height > ratio) {
                        width = height * ratio;
                    } else {
                        height = width / ratio;
                    }
                }
                float left = (bitmap.getWidth() - width) / 2f, top = (bitmap.getHeight() - height) / 2f;
                window.set(left, top, left + width, top + height);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn before an image is loaded.
            if (window.isEmpty()) {
                return;
            }
            RectF shown = new RectF();
            // The window is kept in bitmap pixels and mapped to view pixels only for drawing.
            owner.imageMatrix.mapRect(shown, window);
            // Four dim bands: full-width above and below the window, then left and right of it
            // between its top and bottom, so no area is dimmed twice.
            canvas.drawRect(0, 0, getWidth(), shown.top, dimPaint);
            canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, shown.top, shown.left, shown.bottom, dimPaint);
            canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, dimPaint);
            canvas.drawRect(shown, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Bitmap bitmap = owner.originalBitmap;
            Matrix inverse = new Matrix();
            // Touches are ignored without an image, without a window, or when view pixels cannot
            // be mapped back to the bitmap.
            if (bitmap == null || window.isEmpty() || !owner.imageMatrix.invert(inverse)) {
                return false;
            }
            float[] point = {event.getX(), event.getY()};
            // The touch is taken into bitmap pixels, so moving and clamping work in the same units
            // as the window.
            inverse.mapPoints(point);
            float x = point[0], y = point[1];
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // a corner catches touches within 24 dp of it
                    float slop = inverse.mapRadius(24 * getResources().getDisplayMetrics().density);
                    float[] corners = owner.getCropPoints();
                    dragMode = 0;
                    // Corners are tested before the inside, so a touch near a corner resizes
                    // rather than moves. The first matching corner in order wins.
                    for (int i = 0; i < 4; i++) {
                        if (Math.abs(corners[2 * i] - x) <= slop && Math.abs(corners[2 * i + 1] - y) <= slop) {
                            dragMode = 2 + i;
                            break;
                        }
                    }
                    if (dragMode == 0 && window.contains(x, y)) {
                        dragMode = 1;
                    }
                    lastX = x;
                    lastY = y;
                    // Returning false when the touch misses the window and corners leaves the
                    // gesture to other views.
                    return dragMode != 0;
                case MotionEvent.ACTION_MOVE:
                    if (dragMode == 1) {
                        // The move is clamped so the window stays inside the bitmap. For example,
                        // with left at 10, a drag of -30 moves it only -10.
                        float dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, x - lastX));
                        float dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, y - lastY));
                        window.offset(dx, dy);
                    } else if (dragMode > 1) {
                        resizeFromCorner(dragMode - 2, x, y, bitmap.getWidth(), bitmap.getHeight());
                    }
                    // The last point is updated on every move, so each step uses the change since
                    // the previous event.
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                default:
                    // Up, cancel and any other action end the drag.
                    dragMode = 0;
                    return true;
            }
        }

        /** Moves the corner to (x, y) with the opposite corner held. */
        public void resizeFromCorner(int corner, float x, float y, int bitmapWidth, int bitmapHeight) {
            // Corners 1 and 2 are on the right side and 2 and 3 on the bottom side, matching the
            // order of getCropPoints.
            boolean right = corner == 1 || corner == 2, bottom = corner == 2 || corner == 3;
            float fixedX = right ? window.left : window.right, fixedY = bottom ? window.top : window.bottom;
            // The room from the held corner to the bitmap edge on the dragged side.
            float maxWidth = right ? bitmapWidth - fixedX : fixedX, maxHeight = bottom ? bitmapHeight - fixedY : fixedY;
            // The smallest side is 20 bitmap pixels, or the bitmap's shorter side when that is
            // smaller.
            float minSize = Math.min(20, Math.min(bitmapWidth, bitmapHeight));
            float width = Math.max(minSize, Math.min(maxWidth, Math.abs(x - fixedX)));
            float height = Math.max(minSize, Math.min(maxHeight, Math.abs(y - fixedY)));
            // The width leads, limited so that its height at the ratio still fits. For example,
            // ratio 1 with width 300 and room for 200 in height gives 200 x 200.
            if (owner.fixedAspectRatio && owner.aspectRatioX > 0 && owner.aspectRatioY > 0) {
                float ratio = owner.aspectRatioX / (float) owner.aspectRatioY;
                width = Math.min(width, maxHeight * ratio);
                height = width / ratio;
            }
            // The window is rebuilt outward from the held corner toward the dragged one.
            window.set(right ? fixedX : fixedX - width, bottom ? fixedY : fixedY - height,
                    right ? fixedX + width : fixedX, bottom ? fixedY + height : fixedY);
        }
    }
}

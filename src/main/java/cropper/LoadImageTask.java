/*
 * Decodes an image from a content URI on a background thread at a size scaled to the screen, reads
 * its EXIF orientation, and hands the bitmap back to a CropImageView on the UI thread. The
 * constructor fixes the target size from display metrics. doInBackground decodes the image and
 * pairs the bitmap with a rotation angle. onPostExecute installs the bitmap on the view and
 * notifies the view's load listener. The view is held weakly, and its loadTask field is cleared
 * once a result arrives.
 */
package cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import androidx.exifinterface.media.ExifInterface;

import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class LoadImageTask extends AsyncTask<Void, Void, LoadImageTask.LoadResult> {

    /** Use a WeakReference to ensure the ImageView can be garbage collected */
    public final WeakReference<CropImageView> viewRef;

    /** the context of crop view */
    public final Context context;

    /** The URI to load the bitmap from */
    public final Uri uri;




    /**
     * Target decode size in pixels: the screen size divided by density when density exceeds 1.
     * Passed to ImageUtils.decodeSampledBitmap.
     */
    public final int reqWidth;
    public final int reqHeight;




    public LoadImageTask(CropImageView cropImageView, Uri uri) {
        this.uri = uri;
        viewRef = new WeakReference<>(cropImageView);
        context = cropImageView.getContext();
        DisplayMetrics dm = cropImageView.getResources().getDisplayMetrics();
        float density = dm.density;
        // Only screens denser than 1 are scaled down. At 1080x1920 and density 3.0 the factor is
        // 1/3, giving a 360x640 target. At density 1 or less the factor stays 1 and the full pixel
        // size is used.
        double densityAdj = density > 1 ? 1 / density : 1;
        reqWidth = (int) (dm.widthPixels * densityAdj);
        reqHeight = (int) (dm.heightPixels * densityAdj);
    }





    @Override
    public LoadResult doInBackground(Void... params) {
        try {
            if (!isCancelled()) {

                ImageUtils.DecodeResult decodeResult =
                        ImageUtils.decodeSampledBitmap(context, uri, reqWidth, reqHeight);


                // Cancellation is checked again after the decode, which may be slow; a cancelled
                // task returns null, so onPostExecute does nothing.
                if (!isCancelled()) {

                    Bitmap bitmap = decodeResult.bitmap;
                    ImageUtils.RotatedBitmap rotateResult;
                    ExifInterface exif = null;
                    // EXIF is read from a second stream opened on the same URI; a null stream
                    // leaves exif null.
                    try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                        if (is != null) {
                            exif = new ExifInterface(is);
                        }
                    }

                    catch (Exception ignored) {
                        // without EXIF data the image is used unrotated
                    }


                    if (exif != null) {
                        // Only the 90, 180 and 270 orientations set a rotation; every other
                        // value, including the flipped ones, leaves 0.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int rotate = 0;
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotate = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate = 270;
                                break;
                        }
                        rotateResult = new ImageUtils.RotatedBitmap(bitmap, rotate);
                    }


                    else {
                        rotateResult = new ImageUtils.RotatedBitmap(bitmap, 0);
                    }

                    // The rotation angle travels beside the bitmap in the result, and
                    // setLoadedImage receives it as degrees.
                    return new LoadResult(uri, rotateResult.bitmap, decodeResult.sampleSize, rotateResult.degrees);
                }
                return null;
            }
            return null;
        }

        catch (Exception e) {
            // Any failure during decoding yields a result holding only the URI and the exception,
            // so there is no bitmap to recycle.
            return new LoadResult(uri, e);
        }

    }



    @Override
    public void onPostExecute(LoadResult result) {

        boolean completeCalled = false;
        if (result != null) {
            if (!isCancelled()) {

                CropImageView cropImageView = viewRef.get();
                if (cropImageView != null) {

                    // Marking completion means the view now owns the bitmap; otherwise the bitmap
                    // is recycled below.
                    completeCalled = true;
                    // loadTask is cleared before updateLoadingState runs, so the view no longer
                    // refers to this task when it updates.
                    cropImageView.loadTask = null;
                    cropImageView.updateLoadingState();

                    // On error the view's image is left unchanged, but the listener below is still
                    // told, with the URI and the error.
                    if (result.error == null) {
                        cropImageView.sampleSize = result.sampleSize;
                        cropImageView.setLoadedImage(result.bitmap, 0, result.uri, result.sampleSize, result.degrees);
                    }

                    CropImageView.OnSetImageUriCompleteListener onSetImageUriCompleteListener = cropImageView.onLoadListener;
                    if (onSetImageUriCompleteListener != null) {
                        onSetImageUriCompleteListener.onSetImageUriComplete(
                                cropImageView, result.uri, result.error);
                    }
                }
            }
            // A result that no view received, because the task was cancelled or the view was
            // collected, frees its bitmap here.
            if (!completeCalled && result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }

    /**
     * The result of loading the image.
     */
    public static final class LoadResult {

        /** The Android URI of the image to load */
        public final Uri uri;

        /** The loaded bitmap */
        public final Bitmap bitmap;

        /** The degrees the image was rotated */
        public final int degrees;

        /** The sample size used to load the given bitmap */
        public final int sampleSize;

        /** The error that occurred during async bitmap loading. */
        public final Exception error;

        public LoadResult(Uri uri, Bitmap bitmap, int loadSampleSize, int degreesRotated) {
            this.uri = uri;
            this.bitmap = bitmap;
            degrees = degreesRotated;
            sampleSize = loadSampleSize;
            error = null;
        }

        /**
         * Error result: bitmap is null, and degrees and sampleSize are both 0.
         */
        public LoadResult(Uri uri, Exception error) {
            this.uri = uri;
            bitmap = null;
            degrees = 0;
            sampleSize = 0;
            this.error = error;
        }
    }
}

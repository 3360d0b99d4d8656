package cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;

import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * Task to crop image on background thread and return the cropped bitmap result to
 * UI thread.
 */
public final class CropAndSaveTask extends AsyncTask<Void, Void, CropAndSaveTask.Result> {

    /** Use a WeakReference to ensure the ImageView can be garbage collected */
    public final WeakReference<CropImageView> viewRef;

    /** the context of crop view */
    public final Context context;

    /** the bitmap to crop */
    public final Bitmap bitmap;

    /** The points of cropping on original image to crop */
    public final float[] cropPoints;

    /** The URI of image to crop */
    public final Uri sourceUri;

    /** rotation to apply on the cropped bitmap */
    public final int rotation;

    /** is to keep the aspect ratio for scaling */
    public final boolean keepAspectRatio;

    /**
     * Mirror the cropped image left to right. This is passed straight to ImageUtils.
     */
    public final boolean flipHorizontally;

    /**
     * Mirror the cropped image top to bottom. This is passed straight to ImageUtils.
     */
    public final boolean flipVertically;

    /** target width to scale cropped image to */
    public final int reqWidth;

    /** target height to scale cropped image to */
    public final int reqHeight;

    /** The image requested output URI source (null if to return Bitmap) */
    public final Uri outputUri;

    /** the compression format to use when writing the image */
    public final Bitmap.CompressFormat outputFormat;

    /** the quality (if applicable) to use when writing the image (0 - 100) */
    public final int outputQuality;

    /** the X value of the aspect ratio */
    public final int aspectRatioX;

    /** the Y value of the aspect ratio */
    public final int aspectRatioY;

    /**
     * Original image width for the URI source. It is 0 for the bitmap source.
     */
    public final int orgWidth;

    /**
     * Original image height for the URI source. It is 0 for the bitmap source.
     */
    public final int orgHeight;

    /** how the cropped bitmap is resized to the requested size */
    public final CropImageView.RequestSizeOptions options;

    /**
     * Crop image in background<br>
     * Note: a given image can only be cropped from one source.
     */


    public CropAndSaveTask(
            CropImageView cropImageView,
            Bitmap bitmap,
            float[] cropPoints,
            int rotation,
            boolean keepAspectRatio,
            int aspectRatioX,
            int aspectRatioY,
            int reqWidth,
            int reqHeight,
            boolean flipHorizontally,
            boolean flipVertically,
            CropImageView.RequestSizeOptions options,
            Uri outputUri,
            Bitmap.CompressFormat outputCompressFormat,
            int outputCompressQuality) {

        // The context is read here, while the view is certainly alive. Only a weak reference to
        // the view is kept.
        viewRef = new WeakReference<>(cropImageView);
        context = cropImageView.getContext();

        this.bitmap = bitmap;
        this.cropPoints = cropPoints;
        // Bitmap source. sourceUri stays null, so doInBackground takes the bitmap branch.
        sourceUri = null;
        this.rotation = rotation;
        this.keepAspectRatio = keepAspectRatio;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        orgWidth = 0;
        orgHeight = 0;
        this.flipHorizontally = flipHorizontally;
        this.flipVertically = flipVertically;
        this.options = options;
        this.outputUri = outputUri;
        outputFormat = outputCompressFormat;
        outputQuality = outputCompressQuality;
    }


    public CropAndSaveTask(
            CropImageView cropImageView,
            Uri uri,
            float[] cropPoints,
            int rotation,
            int orgWidth,
            int orgHeight,
            boolean aspectRatio,
            int aspectRatioX,
            int aspectRatioY,
            int reqWidth,
            int reqHeight,
            boolean flipHorizontally,
            boolean flipVertically,
            CropImageView.RequestSizeOptions options,
            Uri outputUri,
            Bitmap.CompressFormat outputCompressFormat,
            int outputCompressQuality) {

        viewRef = new WeakReference<>(cropImageView);
        context = cropImageView.getContext();

        // URI source. doInBackground checks sourceUri before bitmap.
        bitmap = null;
        sourceUri = uri;
        this.cropPoints = cropPoints;
        this.rotation = rotation;
        keepAspectRatio = aspectRatio;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.orgWidth = orgWidth;
        this.orgHeight = orgHeight;
        this.flipHorizontally = flipHorizontally;
        this.flipVertically = flipVertically;
        this.options = options;
        this.outputUri = outputUri;
        outputFormat = outputCompressFormat;
        outputQuality = outputCompressQuality;
    }

    /**
     * Crop image in background.
     *
     * @param params ignored
     * @return the cropping result, or null if cancelled
     */
    @Override
    public Result doInBackground(Void... params) {
        try {
            // A task cancelled before it starts returns null, and onPostExecute ignores null.
            if (!isCancelled()) {

                ImageUtils.DecodeResult decodeResult;
                if (sourceUri != null) {

                    decodeResult = ImageUtils.cropFromUri(
                            context,
                            sourceUri,
                            cropPoints,
                            rotation,
                            orgWidth,
                            orgHeight,
                            keepAspectRatio,
                            aspectRatioX,
                            aspectRatioY,
                            reqWidth,
                            reqHeight,
                            flipHorizontally,
                            flipVertically);
                }

                else if (bitmap != null) {

                    decodeResult = ImageUtils.cropFromBitmap(
                            bitmap,
                            cropPoints,
                            rotation,
                            keepAspectRatio,
                            aspectRatioX,
                            aspectRatioY,
                            flipHorizontally,
                            flipVertically);
                }

                else {
                    // Neither source is set. This yields an empty result with sample size 1, not
                    // an error.
                    return new Result((Bitmap) null, 1);
                }

                // Resize the cropped bitmap to the requested size
                Bitmap bitmap = ImageUtils.transformBitmap(decodeResult.bitmap, reqWidth, reqHeight, options);

                // If no URI associated then return the Bitmap otherwise write Bitmap to output uri
                if (outputUri == null) {
                    // No output URI. The bitmap goes to onPostExecute, which recycles it if no
                    // view receives it.
                    return new Result(bitmap, decodeResult.sampleSize);
                }

                else {
                    OutputStream outputStream = null;
                    try {
                        outputStream = context.getContentResolver().openOutputStream(outputUri);
                        bitmap.compress(outputFormat, outputQuality, outputStream);
                    } finally {
                        // This runs even when compress throws, so the stream is closed on every
                        // path.
                        ImageUtils.closeSafe(outputStream);
                    }

                    // Only the URI is returned, so the bitmap is no longer needed once written.
                    bitmap.recycle();

                    return new Result(outputUri, decodeResult.sampleSize);
                }
            }
            // Reached only when the task was cancelled before work began.
            return null;
        }

        catch (Exception e) {
            // Any failure, including an I/O error on the output URI, becomes a result that carries
            // the exception and has sample size 1.
            return new Result(e, outputUri != null);
        }
    }

    /**
     * Once complete, see if ImageView is still around and if so send the cropped bitmap result.
     *
     * @param result the result of bitmap cropping
     */
    @Override
    public void onPostExecute(Result result) {
        // Records whether the view took the result. If not, the bitmap has no owner and is
        // recycled below.
        boolean completeCalled = false;

        if (result != null) {
            // A result from a cancelled task is dropped without notifying the view or its
            // listener.
            if (!isCancelled()) {
                CropImageView cropImageView = viewRef.get();
                if (cropImageView != null) {
                    completeCalled = true;
                    cropImageView.cropTask = null;
                    cropImageView.updateLoadingState();
                    CropImageView.OnCropImageCompleteListener onCropListener = cropImageView.onCropListener;
                    if (onCropListener != null) {
                        // The listener gets the view's current crop points, rectangles and
                        // rotation together with this result.
                        onCropListener.onCropImageComplete(cropImageView,
                                new CropImageView.CropResult(cropImageView.originalBitmap, cropImageView.imageUri,
                                        result.bitmap, result.uri, result.error, cropImageView.getCropPoints(),
                                        cropImageView.getCropRect(), cropImageView.getWholeImageRect(),
                                        cropImageView.getRotatedDegrees(), result.sampleSize));
                    }
                }
            }
            // Reached when the view was collected or the task was cancelled. A URI or error result
            // carries no bitmap.
            if (!completeCalled && result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }

    /**
     * The result of cropping.
     */
    public static final class Result {

        /** The cropped image bitmap (null - if outputUri specified and no error occurred) */
        public final Bitmap bitmap;

        /** The saved cropped image uri (null - if outputUri not specified) */
        public final Uri uri;

        /** The error that occurred during async bitmap cropping. */
        public final Exception error;

        /** The sample size used when decoding the image (1 on error) */
        public final int sampleSize;

        /**
         * Bitmap result: uri and error are null.
         */
        public Result(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.uri = null;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        /**
         * Saved result: the bitmap was already written to uri and recycled.
         */
        public Result(Uri uri, int sampleSize) {
            this.bitmap = null;
            this.uri = uri;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        /**
         * Error result: no bitmap or uri, and the sample size is fixed at 1.
         */
        public Result(Exception error, boolean isSave) {
            bitmap = null;
            uri = null;
            this.error = error;
            sampleSize = 1;
        }
    }
}

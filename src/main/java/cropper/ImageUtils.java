package cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap work of the cropper: sampled decoding, turning upright by EXIF degrees, cropping by the
 * crop window's points and resizing to a requested size.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** A decoded (or cropped) bitmap and the sample size it was decoded with. */
    public static final class DecodeResult {
        public final Bitmap bitmap;
        public final int sampleSize;

        public DecodeResult(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    /** A bitmap turned clockwise by the given degrees (0 leaves it as it is). */
    public static final class RotatedBitmap {
        public final Bitmap bitmap;
        public final int degrees;

        public RotatedBitmap(Bitmap bitmap, int degrees) {
            // The bitmap is rotated here. When degrees is a multiple of 360, the field holds the
            // same object that was passed in.
            this.bitmap = rotate(bitmap, degrees);
            this.degrees = degrees;
        }
    }

    /**
     * Decodes the image at the URI with the largest power-of-two sample size that keeps it at
     * least reqWidth x reqHeight.
     */
    public static DecodeResult decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = decodeBounds(context, uri);
        int sampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        return new DecodeResult(decode(context, uri, sampleSize), sampleSize);
    }

    /**
     * Crops the bitmap to the rectangle bounding the points, after turning it by rotation degrees
     * so that it matches the points.
     */
    public static DecodeResult cropFromBitmap(Bitmap bitmap, float[] cropPoints, int rotation, boolean keepAspectRatio,
                                              int aspectRatioX, int aspectRatioY, boolean flipHorizontally, boolean flipVertically) {
        Bitmap source = rotate(bitmap, rotation);
        Bitmap cropped = crop(source, cropPoints, 1f, keepAspectRatio, aspectRatioX, aspectRatioY, flipHorizontally, flipVertically);
        // The turned copy is recycled only when it is neither the caller's bitmap nor the result.
        if (source != bitmap && source != cropped) {
            source.recycle();
        }
        return new DecodeResult(cropped, 1);
    }

    /**
     * Crops the image at the URI. The points are given on an upright image of orgWidth x orgHeight;
     * the image is decoded only as large as the crop needs for reqWidth x reqHeight.
     */
    public static DecodeResult cropFromUri(Context context, Uri uri, float[] cropPoints, int rotation, int orgWidth, int orgHeight,
                                           boolean keepAspectRatio, int aspectRatioX, int aspectRatioY, int reqWidth, int reqHeight,
                                           boolean flipHorizontally, boolean flipVertically) throws IOException {
        BitmapFactory.Options options = decodeBounds(context, uri);
        // No clamping here, because the file's size in point units is not known yet.
        Rect rect = boundingRect(cropPoints, 1f, Integer.MAX_VALUE, Integer.MAX_VALUE);
        // the file's own size against the size the points were taken on (turned sideways for 90 / 270)
        int fileWidth = rotation % 180 == 0 ? options.outWidth : options.outHeight;
        // For example, points taken on 1000x750 with a 4000x3000 file give fileScale 4. With
        // rotation 90, a file stored as 3000x4000 gives the same 4.
        float fileScale = orgWidth > 0 ? fileWidth / (float) orgWidth : 1f;
        // With no requested size the whole file is decoded at sample size 1.
        int sampleSize = reqWidth > 0 && reqHeight > 0
                ? sampleSize((int) (rect.width() * fileScale), (int) (rect.height() * fileScale), reqWidth, reqHeight) : 1;
        Bitmap decoded = decode(context, uri, sampleSize);
        Bitmap source = rotate(decoded, rotation);
        // Worked out again from the decoded bitmap because sampling shrank it. A 4000-wide file at
        // sample 2 against orgWidth 1000 gives scale 2.
        float scale = orgWidth > 0 ? source.getWidth() / (float) orgWidth : 1f;
        Bitmap cropped = crop(source, cropPoints, scale, keepAspectRatio, aspectRatioX, aspectRatioY, flipHorizontally, flipVertically);
        // Intermediates are freed in order: the rotated copy, then the decoded bitmap unless it is
        // the same object or the result.
        if (source != cropped) {
            source.recycle();
        }
        if (decoded != source && decoded != cropped) {
            decoded.recycle();
        }
        return new DecodeResult(cropped, sampleSize);
    }

    /**
     * Resizes the cropped bitmap to the requested size: exactly, or only down to fit inside it.
     */
    public static Bitmap transformBitmap(Bitmap bitmap, int reqWidth, int reqHeight, CropImageView.RequestSizeOptions options) {
        if (bitmap == null || reqWidth <= 0 || reqHeight <= 0 || options == null || options == CropImageView.RequestSizeOptions.NONE) {
            return bitmap;
        }
        int width = reqWidth, height = reqHeight;
        if (options == CropImageView.RequestSizeOptions.RESIZE_INSIDE) {
            // Never above 1, so RESIZE_INSIDE only shrinks. For example, 2000x1000 into 500x500
            // gives 0.25, which is 500x250.
            float scale = Math.min(1f, Math.min(reqWidth / (float) bitmap.getWidth(), reqHeight / (float) bitmap.getHeight()));
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        // An unchanged size hands back the input itself, not recycled.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The input is recycled, so a caller must use only the returned bitmap after a resize.
        bitmap.recycle();
        return resized;
    }

    public static void closeSafe(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Negative multiples such as -360 also give 0 here and return the input.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static BitmapFactory.Options decodeBounds(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so outWidth and outHeight are filled without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream stream = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(stream, null, options);
        } finally {
            closeSafe(stream);
        }
        // A header that can't be read leaves a size of zero or less, which is turned into an
        // IOException.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Failed to decode image: " + uri);
        }
        return options;
    }

    public static Bitmap decode(Context context, Uri uri, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        InputStream stream = context.getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            // decodeStream returns null rather than throwing on undecodable data.
            if (bitmap == null) {
                throw new IOException("Failed to decode image: " + uri);
            }
            return bitmap;
        } finally {
            closeSafe(stream);
        }
    }

    // e.g. 4000x3000 for 360x640 gives 4 (1000x750)
    public static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles only while both halved sides still meet the request. The result is never
            // below 1, and with no requested size it stays 1.
            while (width / (2 * sampleSize) >= reqWidth && height / (2 * sampleSize) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /** The rectangle bounding the points multiplied by scale, kept inside width x height. */
    public static Rect boundingRect(float[] points, float scale, int width, int height) {
        // With no point pair the rectangle comes out inverted and crop rejects it. An odd trailing
        // value is ignored.
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        return new Rect(Math.max(0, Math.round(left * scale)), Math.max(0, Math.round(top * scale)),
                Math.min(width, Math.round(right * scale)), Math.min(height, Math.round(bottom * scale)));
    }

    public static Bitmap crop(Bitmap source, float[] cropPoints, float scale, boolean keepAspectRatio, int aspectRatioX,
                              int aspectRatioY, boolean flipHorizontally, boolean flipVertically) {
        Rect rect = boundingRect(cropPoints, scale, source.getWidth(), source.getHeight());
        if (keepAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // trim the longer side around the centre so the ratio is exact after rounding
            int width = Math.min(rect.width(), Math.round(rect.height() * aspectRatioX / (float) aspectRatioY));
            // For example, a 1000x700 rect at 16:9 gives width min(1000, 1244) = 1000 and height
            // min(700, 563) = 563, centred.
            int height = Math.min(rect.height(), Math.round(width * aspectRatioY / (float) aspectRatioX));
            rect.set(rect.centerX() - width / 2, rect.centerY() - height / 2, rect.centerX() - width / 2 + width, rect.centerY() - height / 2 + height);
        }
        // Points outside the bitmap or a degenerate ratio can leave nothing to crop.
        if (rect.width() <= 0 || rect.height() <= 0) {
            throw new IllegalArgumentException("Empty crop rectangle " + rect);
        }
        Matrix matrix = new Matrix();
        // A negative scale mirrors the crop. Filtering is off because the matrix only flips.
        matrix.setScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height(), matrix, false);
        // a whole-image crop may hand back the source itself; the caller owns the result
        return cropped == source ? source.copy(source.getConfig(), false) : cropped;
    }
}

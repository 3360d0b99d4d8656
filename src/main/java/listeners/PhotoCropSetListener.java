/*
 * Links the first crop pass to the second. It stores the first cropped bitmap, blurs it with Glide
 * into blurCropImage, and then prepares secondCropView. It resets that view, clears its crop
 * window, registers PhotoCropCompleteListener and PhotoCropUriListener, and loads the current
 * photo. The second view's URI load then triggers its crop, and that crop completes in
 * PhotoCropCompleteListener.
 */
package listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PhotoCropSetListener implements CropImageView.OnCropImageCompleteListener {
    public final PhotoSelectActivity activity;

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // The unblurred bitmap is kept on the activity; only the copy Glide delivers below is
        // blurred.
        activity.bitmap = result.bitmap;
        // BlurTransformation(25, 1) gives a blur radius of 25 with sampling 1, meaning the bitmap
        // is not scaled down before blurring.
        Glide.with(activity.context)
                .asBitmap()
                .load(activity.bitmap)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1)))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        activity.blurCropImage.setImageBitmap(resource);
                        CropImageView cropImageView = activity.secondCropView;
                        // Resetting and passing null as the initial crop rectangle clears any
                        // window left from the previous photo before the new one loads.
                        cropImageView.reset();
                        cropImageView.cropOverlay.setInitialCropWindowRect(null);
                        cropImageView.setOnCropImageCompleteListener(new PhotoCropCompleteListener(activity));
                        // Both listeners are registered before setImageUriAsync starts, so the
                        // load completion and the crop that follows it are not missed.
                        cropImageView.setOnSetImageUriCompleteListener(new PhotoCropUriListener(activity));
                        // currentCropIndex must lie within selectedPhotos.
                        cropImageView.setImageUriAsync(Uri.fromFile(new File(activity.app.selectedPhotos.get(activity.currentCropIndex).photoPath)));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }


                });
    }

    public PhotoCropSetListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }
}

/*
 * Exercises photo loading and cropping on real pixels. madeImage writes a grey PNG with a green
 * square; CropImageView loads it, crops it in memory and saves it, and the results are decoded and
 * checked by size and colour. waitFor bridges the asynchronous steps by alternating short real
 * sleeps with main looper time until a condition holds. The other two tests drive
 * PhotoSelectActivity: one through album and photo clicks into auto crop, the other by handing
 * onLoadFinished the same cursor twice.
 */
package com.cyrenex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.ExtrasOther.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import app.model.ItemGroup;

/**
 * Native graphics mode gives real bitmaps, so compress, decode and getPixel return actual pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

    /** A grey picture with a green square at (800, 200)-(960, 360), written as PNG. */
    static File madeImage(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(800, 200, 960, 360, paint);
        // Files go into the app cache dir, and a repeated name overwrites the earlier file.
        File file = new File(MyApplication.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the square's edges and colours survive exactly for the crop
            // checks.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap decode(String path) throws Exception {
        // decodeStream returns null when the file is not a readable image, and the callers' size
        // checks then fail.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 600 rounds of 10 ms real sleep plus 20 ms of looper time, about 6 s real and 12 s
        // simulated, before the final check fails with "timed out".
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void cropOfMadeImageGivesChosenRectangle() throws Exception {
        File file = madeImage("big.png", 1280, 960);
        CropImageView view = new CropImageView(MyApplication.getInstance());
        CropImageView.CropResult[] results = new CropImageView.CropResult[2];
        view.setImageUriAsync(Uri.fromFile(file));
        // The image loads in the background, so the view is only usable once originalBitmap is
        // set.
        waitFor(() -> view.originalBitmap != null);
        // 1280x960 for a 320x470 screen loads at half size
        assertEquals(2, view.sampleSize);
        // The window is given in the loaded, half-size bitmap. Times sampleSize 2 it becomes (800,
        // 200)-(960, 360) in the file, exactly the green square.
        view.cropOverlay.setInitialCropWindowRect(new Rect(400, 100, 480, 180));
        assertEquals(new Rect(800, 200, 960, 360), view.getCropRect());

        view.setOnCropImageCompleteListener((v, result) -> results[0] = result);
        // This crop is cut from the loaded half-size bitmap, so 160 px of file become 80 px.
        // Pixels near two opposite corners are checked to be green.
        view.getCroppedImageAsync();
        waitFor(() -> results[0] != null);
        Bitmap shown = results[0].bitmap;
        assertEquals(80, shown.getWidth());
        assertEquals(80, shown.getHeight());
        assertEquals(Color.GREEN, shown.getPixel(2, 2));
        assertEquals(Color.GREEN, shown.getPixel(77, 77));

        // the saved crop is taken from the file itself, at full size
        File out = new File(file.getParent(), "out.jpg");
        view.setOnCropImageCompleteListener((v, result) -> results[1] = result);
        // The requested 160 x 160 matches the file's square, so no scaling is expected. The new
        // listener fills the second slot.
        view.saveCroppedImageAsync(Uri.fromFile(out), 160, 160);
        waitFor(() -> results[1] != null);
        assertEquals(null, results[1].error);
        assertEquals(Uri.fromFile(out), results[1].uri);
        Bitmap saved = decode(out.getPath());
        assertEquals(160, saved.getWidth());
        assertEquals(160, saved.getHeight());
        // JPEG is lossy, so channels are compared in steps of 16: at the square's centre, red must
        // be below 16 and green 240 or more.
        assertEquals(0, Color.red(saved.getPixel(80, 80)) / 16);
        assertEquals(15, Color.green(saved.getPixel(80, 80)) / 16);
    }

    @Test
    public void selectingTwoPhotosAndAutoCropReturnsTheirPaths() throws Exception {
        MyApplication app = MyApplication.getInstance();
        ItemGroup group = new ItemGroup();
        group.groupName = "Camera";
        // One landscape and one portrait picture, 1280 x 960 and 960 x 1280.
        group.values = new ArrayList<>(Arrays.asList(madeImage("a.png", 1280, 960).getPath(), madeImage("b.png", 960, 1280).getPath()));
        // The album goes into the app-wide folder list, the same list that onLoadFinished fills in
        // the last test.
        app.imageFolders.add(group);
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class).setup().get();
        waitFor(() -> activity.albumsRecycler.getChildCount() == 1);
        activity.albumsRecycler.getChildAt(0).performClick();
        RecyclerView images = activity.imagesRecycler;
        waitFor(() -> images.getChildCount() == 2);
        // b.png is clicked before a.png, and the checks below expect it as the first project item.
        images.getChildAt(1).performClick();
        images.getChildAt(0).performClick();
        assertEquals(2, app.selectedPhotos.size());

        activity.rightIcon.performClick();
        // The right icon opens a dialog; its auto button is expected to crop the selected photos
        // and finish the activity with a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_auto).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The paths come joined by '?'. split takes a regex, so the character is escaped.
        String[] paths = shadowOf(activity).getResultIntent().getStringExtra("final_image_path").split("\\?");
        assertEquals(2, paths.length);
        for (String path : paths) {
            Bitmap saved = decode(path);
            // Both outputs are 1080 square whatever the source shape.
            assertEquals(1080, saved.getWidth());
            assertEquals(1080, saved.getHeight());
        }
        // The first item holds the first returned path as themePath and the first clicked photo as
        // photoPath.
        assertEquals(paths[0], app.projectState.items.get(0).themePath);
        assertTrue(app.projectState.items.get(0).photoPath.endsWith("b.png"));
        assertEquals("S", app.projectState.level);
    }

    @Test
    public void albumsStayWhenTheLoaderHandsTheSameCursorAgain() {
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class).setup().get();
        // Only the _data column is given. Two files share the Camera folder and one is in
        // Pictures.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
        cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg"});
        cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg"});
        cursor.addRow(new Object[]{"/sdcard/Pictures/c.jpg"});
        activity.onLoadFinished(null, cursor);
        // after a rotation the retained loader delivers the cursor it already gave
        activity.onLoadFinished(null, cursor);
        ArrayList<ItemGroup> albums = MyApplication.getInstance().imageFolders;
        // A second delivery must not add the albums again: there are still two, and Camera comes
        // first with its two files.
        assertEquals(2, albums.size());
        assertEquals("Camera", albums.get(0).groupName);
        assertEquals(2, albums.get(0).values.size());
    }
}

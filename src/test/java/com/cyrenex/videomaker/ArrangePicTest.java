/*
 * Tests ArrangePicActivity: with three photos in projectState, moving the first onto the last and
 * pressing done must return the output paths in the new order and reorder projectState.items to
 * match. A second test shows that asking AndroidPlugin to arrange with no photos only shows a
 * toast.
 */
package com.cyrenex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenex.videomaker.Activity.ArrangePicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.model.ThemeItem;
import app.music.common.ItemMoveCallback;

@RunWith(RobolectricTestRunner.class)
public class ArrangePicTest {

    @Test
    public void doneAfterMoveReturnsNewOrder() {
        MyApplication app = MyApplication.getInstance();
        for (String name : new String[]{"a", "b", "c"}) {
            // The third ThemeItem argument is the output path, "/out/<name>.jpg". It is what the
            // result string and themePath carry.
            app.projectState.items.add(new ThemeItem(0, "/src/" + name, "/out/" + name + ".jpg", 0, 0));
        }
        ArrangePicActivity activity = Robolectric.buildActivity(ArrangePicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.recyclerView;
        // drag the first photo onto the last
        new ItemMoveCallback(activity.adapter).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        // Moving position 0 to 2 gives the order b, c, a. The paths are returned joined with "?"
        // under final_image_path.
        activity.rightIcon.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/out/b.jpg?/out/c.jpg?/out/a.jpg", shadowOf(activity).getResultIntent().getStringExtra("final_image_path"));
        assertEquals("/out/a.jpg", app.projectState.items.get(2).themePath);
    }

    @Test
    public void arrangeWithNoPhotosShowsToast() {
        // Robolectric gives each test a new application, so projectState.items is empty here.
        AndroidPlugin.ArrangePhotos(MyApplication.getInstance());
        assertEquals("Select Photos First", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Ends the first screen with RESULT_OK and MESSAGE "NO", returning no image path to whichever
 * activity started it.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;

import com.cyrenex.videomaker.Activity.FirstActivity;

public class FirstFinishRunnable implements Runnable {
    public final FirstActivity activity;

    public FirstFinishRunnable(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        // RESULT_OK is used here too, so the caller has to read the MESSAGE extra to tell this
        // exit from a completed arrangement.
        intent.putExtra("MESSAGE", "NO");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}

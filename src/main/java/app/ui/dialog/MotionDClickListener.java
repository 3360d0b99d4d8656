/*
 * Handles a tap on the round option: marks it selected, stores mode 3 in MotionDialog's static
 * state, sets UnityPlayerActivity.motionChanged, sends "MotionD" through AndroidPlugin.UnityCall,
 * then closes the dialog without calling its listener.
 */
package app.ui.dialog;

import android.view.View;

import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.UnityPlayerActivity;

public class MotionDClickListener implements View.OnClickListener {
    public final MotionDialog dialog;

    public MotionDClickListener(MotionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showRoundSelector();
        MotionDialog.motionMode = 3;
        UnityPlayerActivity.motionChanged = true;
        AndroidPlugin.UnityCall("UI Manager", "MotionD", "");
        dialog.dismiss();
    }
}

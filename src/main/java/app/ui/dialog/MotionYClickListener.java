/*
 * Handles a tap on the ud option: marks it selected, stores mode 2 in MotionDialog's static state,
 * sets UnityPlayerActivity.motionChanged, sends "MotionY" through AndroidPlugin.UnityCall, then
 * closes the dialog without calling its listener.
 */
package app.ui.dialog;

import android.view.View;

import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.UnityPlayerActivity;

public class MotionYClickListener implements View.OnClickListener {
    public final MotionDialog dialog;

    public MotionYClickListener(MotionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showUpDownSelector();
        MotionDialog.motionMode = 2;
        UnityPlayerActivity.motionChanged = true;
        AndroidPlugin.UnityCall("UI Manager", "MotionY", "");
        dialog.dismiss();
    }
}

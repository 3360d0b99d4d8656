/*
 * Handles a tap on the lf option: marks it selected, stores mode 1 in MotionDialog's static state,
 * sets UnityPlayerActivity.motionChanged, sends "MotionX" through AndroidPlugin.UnityCall, then
 * closes the dialog without calling its listener.
 */
package app.ui.dialog;

import android.view.View;

import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.UnityPlayerActivity;

public class MotionXClickListener implements View.OnClickListener{
    public final MotionDialog dialog;

    public MotionXClickListener(MotionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showLeftRightSelector();
        MotionDialog.motionMode = 1;
        UnityPlayerActivity.motionChanged = true;
        AndroidPlugin.UnityCall("UI Manager", "MotionX", "");
        dialog.dismiss();
    }
}

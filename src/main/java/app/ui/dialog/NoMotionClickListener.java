/*
 * Handles a tap on the none option: marks it selected, stores mode 0 in MotionDialog's static
 * state, sets UnityPlayerActivity.motionChanged, sends "DisableMotionEffect" through
 * AndroidPlugin.UnityCall, then closes the dialog.
 */
package app.ui.dialog;

import android.view.View;

import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.UnityPlayerActivity;

public class NoMotionClickListener implements View.OnClickListener {
    public final MotionDialog dialog;

    public NoMotionClickListener(MotionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showNoneSelector();
        MotionDialog.motionMode = 0;
        UnityPlayerActivity.motionChanged = true;
        AndroidPlugin.UnityCall("UI Manager", "DisableMotionEffect", "");
        dialog.dismiss();
    }
}

/*
 * Handles the done tap of a MotionDialog: reports "yes" to the dialog's listener, which must be
 * set, then dismisses it.
 */
package app.ui.dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final MotionDialog dialog;

    public ConfirmClickListener(MotionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.listener.onResult("yes");
        dialog.dismiss();
    }
}

package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrenex.videomaker.R;

import java.util.Objects;

/**
 * Single-button notice; OK reports "yes" to listener and closes.
 */
public class NoTextDialog extends Dialog {

    public interface Listener {
        // Callback method to return the result
        void onResult(String result);
    }

    /**
     * Must be set before OK is tapped; the handler calls it unchecked.
     */
    public Listener listener;

    public TextView okButton;

    public NoTextDialog(Context context) {
        super(context);
    }

    /**
     * Method Called when dialog is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notext);

        // Dialog width & height
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Background of dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Animation for dialog
        getWindow().getAttributes().windowAnimations = R.style.DilogAnimationTransition;

        okButton = (TextView) findViewById(R.id.btn_ok);

        // Initialize behaviors
        setClickListeners();
    }

    /**
     * Method for button click listeners
     */
    public void setClickListeners() {
        // This is the only button, so the only result ever sent is "yes".
        okButton.setOnClickListener(this::onOkClicked);
    }

    /**
     * Method called when ok button clicked
     * @param view - View
     */
    private void onOkClicked(View view) {
        // The listener runs before dismiss, while the dialog is still showing.
        listener.onResult("yes");
        dismiss();
    }
}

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
 * Full-screen dialog with two choices; the result goes to listener as "yes" or "no", then the
 * dialog closes.
 */
public class BackKeyDialog extends Dialog {

    public interface Listener {
        // Callback method to return the result
        void onResult(String result);
    }

    /**
     * Must be set before either button is tapped; the click handlers call it without a null check.
     */
    public Listener listener;

    public TextView yesButton, noButton;

    public BackKeyDialog(Context context) {
        super(context);
    }

    /**
     * Method Called when dialog is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_back_key);

        // Dialog width & height
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Background of dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Animation for dialog
        getWindow().getAttributes().windowAnimations = R.style.DilogAnimationTransition;

        // Assign buttons to components
        yesButton = (TextView) findViewById(R.id.btn_yes);
        noButton = (TextView) findViewById(R.id.btn_no);

        // Initialize behaviors
        setClickListeners();
    }

    /**
     * Method for button click listeners
     */
    public void setClickListeners() {
        // Runs from onCreate, after both buttons are looked up, so the fields are non-null here.
        yesButton.setOnClickListener(this::onYesClicked);
        noButton.setOnClickListener(this::onNoClicked);
    }

    /**
     * Method called when yes button clicked
     * @param view - View
     */
    private void onYesClicked(View view) {
        // The listener is told before dismiss, so it runs while the dialog is still showing.
        listener.onResult("yes");
        dismiss();
    }

    /**
     * Method called when no button clicked
     * @param view - View
     */
    private void onNoClicked(View view) {
        listener.onResult("no");
        dismiss();
    }
}

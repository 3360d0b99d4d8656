package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrenex.videomaker.R;

import java.util.Objects;

/**
 * Offers retry ("yes") or cancel ("no") to listener; unlike the other dialogs it sets no window
 * animation.
 */
public class InternetErrorDialog extends Dialog {

    public Context context;

    public interface Listener {
        // Callback method to return the result
        void onResult(String result);
    }

    /**
     * Must be set before a tap; both handlers call it unchecked.
     */
    public Listener listener;

    public TextView retryButton, cancelButton;

    public ConstraintLayout cardLayout;

    public InternetErrorDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Method Called when dialog is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_internet_error);

        // Dialog width & height
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Background of dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cardLayout = (ConstraintLayout) findViewById(R.id.main_card);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        retryButton = (TextView) findViewById(R.id.btn_retry);

        // Initialize behaviors
        setClickListeners();

        // card Layout Design
        CardOutlineProvider outlineProvider = new CardOutlineProvider();
        // The outline provider plus setClipToOutline clips the card's children to that outline
        // shape.
        cardLayout.setOutlineProvider(outlineProvider);
        cardLayout.setClipToOutline(true);
    }

    /**
     * Method for button click listeners
     */
    public void setClickListeners() {
        retryButton.setOnClickListener(this::onRetryClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    /**
     * Method called when retry button clicked
     * @param view - View
     */
    private void onRetryClicked(View view) {
        listener.onResult("yes");
        dismiss();
    }

    /**
     * Method called when cancel button clicked
     * @param view - View
     */
    private void onCancelClicked(View view) {
        listener.onResult("no");
        dismiss();
    }
}

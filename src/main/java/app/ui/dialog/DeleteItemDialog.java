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
 * Confirmation dialog whose title shows the message passed to the constructor.
 */
public class DeleteItemDialog extends Dialog {

    public interface DeleteListener {
        // Called with "yes" for delete and "no" for cancel
        void onResult(String result);
    }

    /**
     * Must be set before a tap; both handlers call it unchecked.
     */
    public DeleteListener listener;

    public String message;

    public TextView deleteButton, cancelButton, titleText;

    public DeleteItemDialog(Context context, String message) {
        super(context);

        // Kept until onCreate, which copies it into the title view.
        this.message = message;
    }

    /**
     * Method Called when dialog is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_item);

        // Dialog width & height
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Background of dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Animation for dialog
        getWindow().getAttributes().windowAnimations = R.style.DilogAnimationTransition;

        // Assign buttons to components
        titleText = (TextView) findViewById(R.id.title_2);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);

        // Initialize behaviors
        setClickListeners();

        // Set Message to Title
        titleText.setText(message);
    }

    /**
     * Method for button click listeners
     */
    public void setClickListeners() {
        // Both handlers report to listener first and dismiss second.
        deleteButton.setOnClickListener(this::onDeleteClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }


    /**
     * Method called when delete button clicked
     * @param view - View
     */
    private void onDeleteClicked(View view) {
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

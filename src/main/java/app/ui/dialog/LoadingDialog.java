package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrenex.videomaker.R;

/**
 * Full-screen wait dialog showing a message; it has no buttons, so the caller must dismiss it.
 */
public class LoadingDialog extends Dialog {

    public String message;

    public TextView waitText;

    public LoadingDialog(Context context, String message) {
        super(context);
        // Read once in onCreate; changing it after the dialog is created does not update the text.
        this.message = message;
    }

    /**
     * Method Called when dialog is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        // Dialog width & height
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Background of dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Assign views to components
        waitText = (TextView) findViewById(R.id.wait_text);

        // Set message to wait text
        waitText.setText(message);
    }
}

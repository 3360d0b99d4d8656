/*
 * Shows a full-screen exit prompt with three actions. Exit dismisses the dialog and, 300 ms later,
 * runs a FirstFinishRunnable on the FirstActivity that created the dialog. The rate image
 * dismisses the dialog, stores isRateDone as true in the PrefsManager preferences, and opens this
 * app's store listing. Cancel only dismisses. The constructor's context is kept for asset fonts,
 * preferences and starting activities, and it must be a FirstActivity for exit to work.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.PrefsManager;
import listeners.FirstFinishRunnable;

import com.cyrenex.videomaker.Activity.FirstActivity;
import com.cyrenex.videomaker.R;

import java.util.Objects;

public class ExitAppDialog extends Dialog {

    public Context context;

    public TextView exitButton, cancelButton, titleText, subtitleText;

    public ImageView rateImage;

    public ExitAppDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Method Called when dialog is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_app);

        // Dialog width & height
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Background of dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Animation for dialog
        getWindow().getAttributes().windowAnimations = R.style.DilogAnimationTransition;

        // Assign buttons to components
        titleText = (TextView) findViewById(R.id.sizetitle);
        // Asset names are looked up exactly as written, so "font.ttf" and "font2.TTF" must match
        // the case of the asset files.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        titleText.setTypeface(typeface);
        subtitleText = (TextView) findViewById(R.id.title2);
        Typeface typeface2 = Typeface.createFromAsset(context.getAssets(), "font2.TTF");
        subtitleText.setTypeface(typeface2);

        rateImage = (ImageView) findViewById(R.id.rategifImage);
        exitButton = (TextView) findViewById(R.id.btn_exit);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);

        // Initialize behaviors
        setClickListeners();

        // Rate image is always shown
        PrefsManager.getInstance(context).prefs.getBoolean("isRateDone", false);
        rateImage.setVisibility(View.VISIBLE);
    }

    /**
     * Method for button click listeners
     */
    public void setClickListeners() {
        exitButton.setOnClickListener(this::onExitClicked);
        rateImage.setOnClickListener(this::onRateClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    /**
     * Method called when exit button clicked
     * @param view - View
     */
    private void onExitClicked(View view) {
        dismiss();

        // The cast throws ClassCastException unless the dialog was constructed with a
        // FirstActivity as its context.
        FirstActivity firstActivity = (FirstActivity) context;
        // Run the activity's delayed task after 300 ms
        new Handler().postDelayed(new FirstFinishRunnable(firstActivity), 300L);
    }

    /**
     * Method called when cancel button clicked
     * @param view - View
     */
    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Method called when rate button clicked
     * @param view - View
     */
    private void onRateClicked(View view) {
        dismiss();

        // apply() queues the write in the background instead of blocking the click handler, so the
        // store page opens without waiting for the flag to reach disk.
        SharedPreferences.Editor editor = PrefsManager.getInstance(context).prefs.edit();
        editor.putBoolean("isRateDone", true);
        editor.apply();

        // The listing address is built from the running package name, so it follows whatever
        // application id the app is installed under.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }
}

/*
 * Full-screen picker for a motion effect, with four mutually exclusive options and a speed slider.
 * The chosen mode and speed live in static fields, so every MotionDialog instance reopens showing
 * the last choice. Option taps go to the No, X, Y and D click listeners, which update these fields
 * and close the dialog. The slider goes to MotionSpeedListener, and the done button goes to
 * ConfirmClickListener, which is the only one of them that calls listener. Four show methods keep
 * a single selector image visible at a time.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cyrenex.videomaker.R;

import java.util.Objects;

public class MotionDialog extends Dialog {

    public Context context;

    /**
     * Shared by all instances. Mode 0 shows the none selector, 1 the lf, 2 the ud and 3 the round
     * one, and it starts at 1 before any choice. Speed holds the last seek bar progress.
     */
    public static float motionSpeed = 1.0f;
    public static int motionMode = 1;

    public interface Listener {
        // Callback method to return the result
        void onResult(String result);
    }

    /**
     * Must be assigned before the done button is tapped, because ConfirmClickListener calls it
     * with no null check.
     */
    public Listener listener;

    public TextView titleText, doneButton;

    public CardView mainCard;

    public RelativeLayout noneLayout, lfLayout, udLayout, roundLayout;

    public ImageView noneSelector, lfSelector, udSelector, roundSelector;

    public SeekBar speedSeekBar;

    public MotionDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Method Called when dialog is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_motion);

        // Dialog width & height
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Background of dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Animation for dialog
        getWindow().getAttributes().windowAnimations = R.style.DilogAnimationTransition;

        mainCard = (CardView) findViewById(R.id.main_card);
        titleText = (TextView) findViewById(R.id.sizetitle);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        titleText.setTypeface(typeface);
        doneButton = (TextView) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new ConfirmClickListener(this));

        noneLayout = (RelativeLayout) findViewById(R.id.linear_none);
        noneSelector = (ImageView) findViewById(R.id.imageselector_none);

        lfLayout = (RelativeLayout) findViewById(R.id.linear_lf);
        lfSelector = (ImageView) findViewById(R.id.imageselector_lf);

        udLayout = (RelativeLayout) findViewById(R.id.linear_ud);
        udSelector = (ImageView) findViewById(R.id.imageselector_ud);

        roundLayout = (RelativeLayout) findViewById(R.id.linear_round);
        roundSelector = (ImageView) findViewById(R.id.imageselector_round);

        speedSeekBar = (SeekBar) findViewById(R.id.seekDuration);
        // The float is truncated to an int (1.0f gives 1). The listener is attached on the next
        // line, so this initial value does not reach MotionSpeedListener.
        speedSeekBar.setProgress((int) motionSpeed);
        speedSeekBar.setOnSeekBarChangeListener(new MotionSpeedListener(this));



        noneLayout.setOnClickListener(new NoMotionClickListener(this));
        lfLayout.setOnClickListener(new MotionXClickListener(this));
        udLayout.setOnClickListener(new MotionYClickListener(this));
        roundLayout.setOnClickListener(new MotionDClickListener(this));

        // card Layout Design
        CardOutlineProvider outlineProvider = new CardOutlineProvider();
        // Clips the card's content to the outline that CardOutlineProvider supplies.
        mainCard.setOutlineProvider(outlineProvider);
        mainCard.setClipToOutline(true);

        // Selector Selection

        if (motionMode == 0) {
            // Restores the stored mode. A value outside 0 to 3 matches no branch and leaves
            // selector visibility as inflated.
            showNoneSelector();
        } else if (motionMode == 1) {
            showLeftRightSelector();
        } else if (motionMode == 2) {
            showUpDownSelector();
        } else if (motionMode == 3) {
            showRoundSelector();
        }
    }

    /**
     * Each show method makes exactly one selector visible and hides the other three with GONE; the
     * click listeners call these before dismissing.
     */
    public void showNoneSelector() {
        noneSelector.setVisibility(View.VISIBLE);
        lfSelector.setVisibility(View.GONE);
        udSelector.setVisibility(View.GONE);
        roundSelector.setVisibility(View.GONE);
    }

    public void showLeftRightSelector() {
        noneSelector.setVisibility(View.GONE);
        lfSelector.setVisibility(View.VISIBLE);
        udSelector.setVisibility(View.GONE);
        roundSelector.setVisibility(View.GONE);
    }

    public void showUpDownSelector() {
        noneSelector.setVisibility(View.GONE);
        lfSelector.setVisibility(View.GONE);
        udSelector.setVisibility(View.VISIBLE);
        roundSelector.setVisibility(View.GONE);
    }

    public void showRoundSelector() {
        noneSelector.setVisibility(View.GONE);
        lfSelector.setVisibility(View.GONE);
        udSelector.setVisibility(View.GONE);
        roundSelector.setVisibility(View.VISIBLE);
    }

}

/*
 * Full-screen picker for the crop shape and crop mode used by PhotoSelectActivity. On creation it
 * reads the project's level code and marks square for "A" or "S", landscape for "L" and portrait
 * for "P". Each selection restyles the three icons and pushes the matching ratio and code to the
 * activity through setCropSettings. The shape tiles only switch when the code is "A", and the
 * manual and auto buttons call openCropper with 0 or 1 and close. The context must be a
 * PhotoSelectActivity, since every selection and both buttons cast it.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.cyrenex.videomaker.Activity.PhotoSelectActivity;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import java.util.Objects;

public class ResolutionDialog extends Dialog {

    public Context context;

    public TextView titleText, manualButton, autoButton;

    public ImageView portraitIcon, squareIcon, landscapeIcon, portraitMark, squareMark, landscapeMark;

    public CardView mainCard;

    public RelativeLayout instagramLayout, statusLayout, youtubeLayout;

    /**
     * Read once in onCreate and never changed by the select methods, so an "A" project can switch
     * shapes any number of times while the dialog is open.
     */
    public String aspectRatio;

    public ResolutionDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Method Called when dialog is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resolution);

        // Dialog width & height
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Background of dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Animation for dialog
        getWindow().getAttributes().windowAnimations = R.style.DilogAnimationTransition;

        // Read the selected aspect ratio
        aspectRatio = MyApplication.getInstance().projectState.level;

        titleText = (TextView) findViewById(R.id.sizetitle);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        titleText.setTypeface(typeface);
        mainCard = (CardView) findViewById(R.id.main_card);

        instagramLayout = (RelativeLayout) findViewById(R.id.linear_size_instagram);
        statusLayout = (RelativeLayout) findViewById(R.id.linear_size_status);
        youtubeLayout = (RelativeLayout) findViewById(R.id.linear_size_youtube);

        // Both buttons end the dialog; any shape chosen beforehand has already reached the
        // activity through setCropSettings.
        manualButton = (TextView) findViewById(R.id.btn_manual);
        autoButton = (TextView) findViewById(R.id.btn_auto);

        portraitMark = (ImageView) findViewById(R.id.image_selected1);
        squareMark = (ImageView) findViewById(R.id.image_selected2);
        landscapeMark = (ImageView) findViewById(R.id.image_selected3);

        portraitIcon = (ImageView) findViewById(R.id.img_potrait);
        squareIcon = (ImageView) findViewById(R.id.img_square);
        landscapeIcon = (ImageView) findViewById(R.id.img_landscape);


        // Initialize behaviors
        setClickListeners();

        // card Layout Design
        CardOutlineProvider outlineProvider = new CardOutlineProvider();
        mainCard.setOutlineProvider(outlineProvider);
        mainCard.setClipToOutline(true);

        // equalsIgnoreCase is called on aspectRatio, so the level must be non-null, and "a"
        // behaves like "A". A code matching no branch leaves all marks as inflated and sends no
        // crop settings. Example: level "l" selects landscape and passes 16 and 9 to the activity.
        if (aspectRatio.equalsIgnoreCase("A") || aspectRatio.equalsIgnoreCase("S")) {
            selectSquareSize();
        } else if (aspectRatio.equalsIgnoreCase("L")) {
            selectLandscapeSize();
        } else if (aspectRatio.equalsIgnoreCase("P")) {
            selectPortraitSize();
        }
    }

    /**
     * Method for onClick events
     */
    public void setClickListeners() {
        // instagramLayout maps to square, statusLayout to portrait and youtubeLayout to landscape;
        // taps on them are ignored unless the level is "A".
        instagramLayout.setOnClickListener(this::onInstagramClicked);
        statusLayout.setOnClickListener(this::onStatusClicked);
        youtubeLayout.setOnClickListener(this::onYoutubeClicked);
        manualButton.setOnClickListener(this::onManualClicked);
        autoButton.setOnClickListener(this::onAutoClicked);
    }

    /**
     * Method called when instagram layout clicked
     * @param view - View
     */
    private void onInstagramClicked(View view) {
        // With level "S", "L" or "P" this tap does nothing, so the shape picked in onCreate stays.
        if (aspectRatio.equalsIgnoreCase("A")) {
            selectSquareSize();
        }
    }

    /**
     * Method called when status layout clicked
     * @param view - View
     */
    private void onStatusClicked(View view) {
        if (aspectRatio.equalsIgnoreCase("A")) {
            selectPortraitSize();
        }
    }

    /**
     * Method called when youtube clicked
     * @param view - View
     */
    private void onYoutubeClicked(View view) {
        if (aspectRatio.equalsIgnoreCase("A")) {
            selectLandscapeSize();
        }
    }

    /**
     * Method called when manual button clicked
     * @param view - View
     */
    private void onManualClicked(View view) {
        // The manual button passes 0; the cast throws ClassCastException unless the dialog was
        // built with a PhotoSelectActivity.
        PhotoSelectActivity photoSelectActivity = (PhotoSelectActivity) context;
        photoSelectActivity.openCropper(0);

        dismiss();
    }

    /**
     * Method called when auto button clicked
     * @param view - View
     */
    private void onAutoClicked(View view) {
        PhotoSelectActivity photoSelectActivity = (PhotoSelectActivity) context;
        // The auto button passes 1, then the dialog closes the same way as for manual.
        photoSelectActivity.openCropper(1);

        dismiss();
    }

    /**
     * Method for image resize image selection
     */
    public void selectSquareSize() {
        // Exactly one of the three marks stays visible, and only the chosen shape loads its
        // selector drawable while the other two load their plain icons.
        portraitMark.setVisibility(View.GONE);
        squareMark.setVisibility(View.VISIBLE);
        landscapeMark.setVisibility(View.GONE);

        Glide.with(context).load(R.drawable.ic_square_selector).into(squareIcon);
        Glide.with(context).load(R.drawable.ic_portrait).into(portraitIcon);
        Glide.with(context).load(R.drawable.ic_landscape).into(landscapeIcon);

        PhotoSelectActivity photoSelectActivity = (PhotoSelectActivity) context;
        // Square passes 1 and 1 with code "S", the same letter that reselects square in onCreate.
        photoSelectActivity.setCropSettings(1, 1, "S");
    }

    /**
     * Method for image resize image selection
     */
    public void selectPortraitSize() {
        portraitMark.setVisibility(View.VISIBLE);
        squareMark.setVisibility(View.GONE);
        landscapeMark.setVisibility(View.GONE);

        Glide.with(context).load(R.drawable.ic_square).into(squareIcon);
        Glide.with(context).load(R.drawable.ic_portrait_selector).into(portraitIcon);
        Glide.with(context).load(R.drawable.ic_landscape).into(landscapeIcon);

        PhotoSelectActivity photoSelectActivity = (PhotoSelectActivity) context;
        // Portrait passes 9 then 16 and landscape passes 16 then 9, each with the letter that
        // onCreate maps back to the same shape.
        photoSelectActivity.setCropSettings(9, 16, "P");
    }

    /**
     * Method for image resize image selection
     */
    public void selectLandscapeSize() {
        portraitMark.setVisibility(View.GONE);
        squareMark.setVisibility(View.GONE);
        landscapeMark.setVisibility(View.VISIBLE);

        Glide.with(context).load(R.drawable.ic_square).into(squareIcon);
        Glide.with(context).load(R.drawable.ic_portrait).into(portraitIcon);
        Glide.with(context).load(R.drawable.ic_landscape_selector).into(landscapeIcon);

        PhotoSelectActivity photoSelectActivity = (PhotoSelectActivity) context;
        // Each select call also resends crop settings, so opening the dialog resets the activity's
        // ratio to match the stored level code.
        photoSelectActivity.setCropSettings(16, 9, "L");
    }
}

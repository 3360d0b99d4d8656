/*
 * Custom FrameLayout that displays a native ad inside a layout chosen by the gnt_template_type
 * attribute. The constructors that take attributes inflate that layout, onFinishInflate then looks
 * up the child views into fields, and setNativeAd fills and registers them with the NativeAdView.
 * setStyles copies one background color from a DrawableHolder onto the root layout and text views.
 * Both setters use fields set only in onFinishInflate, so they need it to have run; the
 * context-only constructor inflates nothing.
 */
package com.cyrenex.videomaker.Data.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyrenex.videomaker.R;

import ui.DrawableHolder;

public class TemplateView extends FrameLayout {

    /**
     * Layout resource id read from the attribute; defaults to R.layout.gnt_medium_template_view
     * when the attribute is absent.
     */
    public int templateType;
    public NativeAdView nativeAdView;
    public TextView headlineView;
    public TextView advertiserView;
    public TextView bodyView;
    public RatingBar ratingBar;
    public Button ctaButton;
    public ImageView iconView;
    public DrawableHolder templateStyle;
    public MediaView mediaView;
    public ConstraintLayout backgroundLayout;

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * Each child view is registered with the NativeAdView before setNativeAd is called at the end,
     * so the ad is bound to views already set up.
     */
    public void setNativeAd(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();

        String cta = nativeAd.getCallToAction();
        Double rating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        nativeAdView.setCallToActionView(ctaButton);
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setMediaView(mediaView);
        advertiserView.setVisibility(VISIBLE);

        // the secondary line shows the store when only a store is given, else the advertiser
        if (!TextUtils.isEmpty(nativeAd.getStore()) && TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            nativeAdView.setStoreView(advertiserView);
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(advertiserView);
            store = advertiser;
        } else {
            store = "";
        }

        headlineView.setText(headline);
        ctaButton.setText(cta);

        // A positive rating hides the secondary text and shows the bar, e.g. 4.5 sets the bar to
        // 4.5f; a null or 0.0 rating shows the text and hides the bar.
        if(rating!=null && rating > 0.0){
            advertiserView.setVisibility(GONE);
            ratingBar.setVisibility(VISIBLE);
            ratingBar.setRating(rating.floatValue());
            nativeAdView.setStarRatingView(ratingBar);
        } else {
            advertiserView.setText(store);
            advertiserView.setVisibility(VISIBLE);
            ratingBar.setVisibility(GONE);
        }

        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(GONE);
        }

        // findViewById returns null when the inflated layout has no body view, so the body is set
        // and registered only when present.
        if (bodyView != null) {
            bodyView.setText(body);
            nativeAdView.setBodyView(bodyView);
        }

        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Only the background color is applied; a null background leaves every view unchanged.
     * invalidate and requestLayout then ask for a redraw and re-layout.
     */
    public void setStyles(DrawableHolder styles) {
        this.templateStyle = styles;
        ColorDrawable mainBackground = templateStyle.background;

        if (mainBackground != null) {
            backgroundLayout.setBackground(mainBackground);
            if (headlineView != null) {
                headlineView.setBackground(mainBackground);
            }
            if (advertiserView != null) {
                advertiserView.setBackground(mainBackground);
            }
            if (bodyView != null) {
                bodyView.setBackground(mainBackground);
            }
        }


        invalidate();
        requestLayout();
    }


    /**
     * Inflates no layout, so the child fields stay null.
     */
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * recycle in finally frees the TypedArray even if reading fails; the chosen layout is then
     * inflated as children of this view.
     */
    public final void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet,
                R.styleable.TemplateView, 0, 0);

        try {
            templateType = typedArray.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.gnt_medium_template_view);
        } finally {
            typedArray.recycle();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(templateType, this);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nativeAdView = (NativeAdView) findViewById(R.id.native_ad_view);
        headlineView = (TextView) findViewById(R.id.primary);
        advertiserView = (TextView) findViewById(R.id.secondary);
        bodyView = (TextView) findViewById(R.id.body);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        // Disabled so the bar only displays the rating and cannot be changed by touch.
        ratingBar.setEnabled(false);
        ctaButton = (Button) findViewById(R.id.cta);
        iconView = (ImageView) findViewById(R.id.icon);
        mediaView = (MediaView) findViewById(R.id.media_view);
        backgroundLayout = (ConstraintLayout) findViewById(R.id.background);
    }

    /**
     * Only the two "2" layouts map to names; any other id, including the default medium layout,
     * gives an empty string.
     */
    public String getTemplateTypeName() {
        if (templateType == R.layout.gnt_medium_template_view2) {
            return "medium_template";
        } else if (templateType == R.layout.gnt_small_template_view2) {
            return "small_template";
        }
        return "";
    }

}

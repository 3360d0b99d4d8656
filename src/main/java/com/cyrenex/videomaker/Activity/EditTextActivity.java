/*
 * Lets the user edit one piece of text passed in under the "text" extra and returns the result to
 * the caller. onCreate builds a single editor row from that text and starts a native ad load whose
 * results go to the two listener objects. Done joins the text of every editor row and finishes
 * with RESULT_OK, while the back icon and the back key both finish with RESULT_CANCELED.
 */
package com.cyrenex.videomaker.Activity;

import app.ads.InterstitialAdManager;
import listeners.EditTextAdListener;
import listeners.EditTextNativeAdListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.cyrenex.videomaker.MyApplication;
import com.cyrenex.videomaker.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class EditTextActivity extends AppCompatActivity {

    public Context context;
    public ImageView leftIcon;
    public TextView titleView;
    public TextView rightIcon;
    public LinearLayout textContainer;
    public ColorDrawable colorDrawable;
    public ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Stays empty when the launching intent has no "text" extra, so the editor then opens blank.
     */
    public String initialText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittext);
        if(getIntent() != null && getIntent().hasExtra("text")) {
            initialText = getIntent().getStringExtra("text");
        }
        context = this;
        leftIcon = findViewById(R.id.tool_left_icon);
        titleView = findViewById(R.id.tool_title);
        rightIcon = findViewById(R.id.tool_right_icon);
        textContainer = findViewById(R.id.text_linear);
        titleView.setText(context.getResources().getString(R.string.title_textedit));


        setClickListeners();
        // Only this single editor row is ever added, so textViews holds one entry.
        addNewTextEditor(initialText);

        AdLoader adLoader = new AdLoader.Builder(this, InterstitialAdManager.nativeAdUnitId)
                .forNativeAd(new EditTextNativeAdListener(this))
                .withAdListener(new EditTextAdListener(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void addNewTextEditor(String text) {
        // Inflating with a null parent drops the row's root layout params from XML, so addView
        // gives it the container's default params.
        View view = LayoutInflater.from(this).inflate(R.layout.item_text_editor, null, false);
        TextView textView = view.findViewById(R.id.text_name);
        textView.setText(text);
        textViews.add(textView);
        textContainer.addView(view);
    }

    public void setClickListeners() {
        // The left icon reuses onBackPressed, so leaving from either control produces the same
        // cancelled result.
        leftIcon.setOnClickListener(this::onLeftClicked);
        rightIcon.setOnClickListener(this::finishWithText);
    }

    private void onLeftClicked(View view) {
        onBackPressed();
    }

    private void finishWithText(View view){
        String finalText = "";
        // Joins the rows with no separator; rows holding "Hi" and "there" would give "Hithere".
        for(int i=0; i<textViews.size(); i++) {
            finalText += (textViews.get(i).getText().toString());
        }
        Intent returnIntent = new Intent();
        // The caller receives the fixed marker "YES" under "MESSAGE" together with the edited text
        // under "final_text".
        returnIntent.putExtra("MESSAGE", "YES");
        returnIntent.putExtra("final_text", finalText);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}

/*
 * Shows the splash layout and a loading dialog, then passes this activity first to
 * AndroidPlugin.setContext and then to AndroidPlugin.LuanchApp, in that order.
 */
package com.cyrenex.videomaker.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrenex.videomaker.AndroidPlugin;
import com.cyrenex.videomaker.R;

import app.ui.dialog.LoadingDialog;

public class SplashPopActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashpop);

        LoadingDialog loadingDialog = new LoadingDialog(this, "Loading Please wait");
        loadingDialog.show();
        AndroidPlugin.setContext(this);
        AndroidPlugin.LuanchApp(this);
    }

}

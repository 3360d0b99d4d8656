package com.cyrenex.videomaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.UnityPlayer;

import app.ui.dialog.BackKeyDialog;
import app.ui.dialog.MotionDialog;
import app.ui.dialog.NoTextDialog;

/**
 * The launcher activity: it hosts the Unity player, hands itself to AndroidPlugin as the context
 * of every Unity call, shows the dialogs Unity asks for and passes each screen's result on to
 * Unity.
 */
public class UnityPlayerActivity extends AppCompatActivity {
    /**
     * Set by the motion dialog's options once a motion has been chosen.
     */
    public static boolean motionChanged = false;

    public UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Set before the Unity player calls in, since every AndroidPlugin call uses this context.
        AndroidPlugin.setContext(this);
    }

    // Back key in the editor: leaving it goes back to the home screen.
    public void showBackKeyDialog() {
        BackKeyDialog dialog = new BackKeyDialog(this);
        dialog.listener = result -> {
            // Only "yes" leaves the editor; any other result keeps the user in it.
            if (result.equals("yes")) {
                AndroidPlugin.CallHome(this);
            }
        };
        dialog.show();
    }

    // Motion effect: each option sends its choice to Unity itself.
    public void showMotionDialog() {
        MotionDialog dialog = new MotionDialog(this);
        // The listener stays empty because the dialog's options send the choice to Unity
        // themselves.
        dialog.listener = result -> { };
        dialog.show();
    }

    // The project has no editable text.
    public void showNoTextDialog() {
        NoTextDialog dialog = new NoTextDialog(this);
        dialog.listener = result -> { };
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set again on every result, so the AndroidPlugin calls below act on this activity.
        AndroidPlugin.setContext(this);
        String message = data != null ? data.getStringExtra("MESSAGE") : null;
        // Checked before the result code, so the home screen's "NO" closes the app whatever code
        // came with it.
        if (requestCode == AndroidPlugin.HOME_ACTIVITY && "NO".equals(message)) {
            // The exit dialog of the home screen closes the app.
            finish();
        } else if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == AndroidPlugin.IMAGE_ACTIVITY || requestCode == AndroidPlugin.ARRANGE_ACTIVITY
                || requestCode == AndroidPlugin.SOUND_ACTIVITY
                || requestCode == AndroidPlugin.HOME_ACTIVITY && "YES".equals(message)) {
            // The photos, their order and the song stand in the project state; the home screen's
            // "YES" brings the photos picked through it.
            AndroidPlugin.getTheme();
        } else if (requestCode == AndroidPlugin.PARTICLE_ACTIVITY) {
            AndroidPlugin.getParticles();
        } else if (requestCode == AndroidPlugin.TEXT_ACTIVITY) {
            // The edited text goes to Unity's "UI Manager" object through its SetText method.
            AndroidPlugin.UnityCall("UI Manager", "SetText", data.getStringExtra("final_text"));
        }
    }
}

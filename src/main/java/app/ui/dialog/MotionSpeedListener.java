/*
 * Forwards speed seek bar changes. Every progress change, whether from the user or from code,
 * stores the integer progress in MotionDialog.motionSpeed. It also sends that progress as the
 * SetMotionSpeed argument to AndroidPlugin.UnityCall; since it is an int, the pattern gives whole
 * numbers, for example 5 becomes "5".
 */
package app.ui.dialog;

import android.widget.SeekBar;

import com.cyrenex.videomaker.AndroidPlugin;

import java.text.DecimalFormat;

public class MotionSpeedListener implements SeekBar.OnSeekBarChangeListener{

    public MotionSpeedListener(MotionDialog dialog) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DecimalFormat speedFormat = new DecimalFormat("##.##");
        String speedText = speedFormat.format(seekBar.getProgress());
        MotionDialog.motionSpeed = seekBar.getProgress();
        AndroidPlugin.UnityCall("UI Manager", "SetMotionSpeed", speedText);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

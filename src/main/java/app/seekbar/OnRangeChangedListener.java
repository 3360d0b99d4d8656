package app.seekbar;

import com.cyrenex.videomaker.ExtrasOther.seekbar.RangeSeekBar;

/**
 * Told when the thumbs of a RangeSeekBar move and when a drag ends.
 */
public interface OnRangeChangedListener {
    /**
     * leftValue and rightValue are the thumbs' values; isFromUser is true only during a drag.
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * isEndTracking is true when the right thumb was dragged.
     */
    void onRangeReleased(RangeSeekBar view, boolean isEndTracking);
}

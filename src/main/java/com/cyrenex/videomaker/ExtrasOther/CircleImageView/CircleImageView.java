package com.cyrenex.videomaker.ExtrasOther.CircleImageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view of the arrange grid; the served circle image view does the drawing.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    /**
     * These constructors only pass through, so layouts can use this class with the usual
     * attributes.
     */
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

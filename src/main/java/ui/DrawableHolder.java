/*
 * Holds one mutable ColorDrawable reference in a public field, null until assigned.
 */
package ui;

import android.graphics.drawable.ColorDrawable;

public class DrawableHolder {
    public ColorDrawable background;
}

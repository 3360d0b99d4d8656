package app.ui.dialog;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.cyrenex.videomaker.Utils.ScreenUtils;

/**
 * Clips a card to a rounded rectangle of its own size.
 */
public class CardOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        // The radius is 10 dp converted to pixels, so the corners look alike on every screen
        // density.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dpToPx(view.getContext(), 10));
    }
}

/*
 * Pads the toolbar on its left, top and right by the combined system bar and display cutout
 * insets, and keeps the toolbar's own bottom padding.
 */
package layout;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import androidx.core.graphics.Insets;

import kr.co.sysavan.moreapps.MoreAppsView;

/**
 * Keeps the toolbar clear of the system bars and the display cutout.
 */
public final class ToolbarLayoutListener implements OnApplyWindowInsetsListener {
    public final MoreAppsView view;

    public ToolbarLayoutListener(MoreAppsView view) {
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View toolbar, WindowInsetsCompat insets) {
        // For a union of types, each side is the larger value: a 24 px status bar and an 80 px
        // cutout give 80 on top.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        toolbar.setPadding(bars.left, bars.top, bars.right, toolbar.getPaddingBottom());
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}

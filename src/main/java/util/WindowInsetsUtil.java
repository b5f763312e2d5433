package util;

import android.content.Context;

import androidx.core.view.DisplayCutoutCompat;

/**
 * Display cutout helpers of the membership pages.
 */
public final class WindowInsetsUtil {
    private WindowInsetsUtil() {
    }

    /**
     * True when the cutout lies on the left edge of the screen.
     */
    public static boolean shouldApplyLeftInset(DisplayCutoutCompat cutout, Context context) {
        return cutout.getSafeInsetLeft() > 0;
    }
}

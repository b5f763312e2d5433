/*
 * Insets listener that pads a view's left side to clear a display cutout. It reads the cutout's
 * safe left inset when WindowInsetsUtil.shouldApplyLeftInset allows it, and subtracts the view's
 * left margin. The padding never falls below that margin, and the other padding sides are kept.
 */
package membership.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import util.WindowInsetsUtil;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {

    public final View view;

    public WindowInsetsListener(View view) {
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        int DEFAULT_POSITION = ProductFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(v, "v");
        DisplayCutoutCompat cutout = windowInsets.getDisplayCutout();
        // Without a cutout, the padding is left as it is.
        if (cutout != null) {
            // The context comes from the stored view, not from v.
            Context context = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            int inset;
            if (WindowInsetsUtil.shouldApplyLeftInset(cutout, context)) {
                inset = cutout.getSafeInsetLeft();
            } else {
                inset = 0;
            }

            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

            ViewGroup.MarginLayoutParams marginParams;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginParams = null;
            }

            int leftMargin;
            if (marginParams != null) {
                leftMargin = marginParams.leftMargin;
            } else {
                leftMargin = 0;
            }

            // Example: an inset of 80 and a margin of 16 give 64. An inset of 0 and a margin of 16
            // give -16, which the max below raises to 16. With no margin params the margin counts
            // as 0, so the padding equals the inset.
            int padding = inset - leftMargin;
            layoutParams = v.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginParams = null;
            }

            int minPadding;
            if (marginParams != null) {
                minPadding = marginParams.leftMargin;
            } else {
                minPadding = 0;
            }
            v.setPadding(Math.max(padding, minPadding), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
        }

        // Returned as received, so no insets are consumed here.
        return windowInsets;
    }
}

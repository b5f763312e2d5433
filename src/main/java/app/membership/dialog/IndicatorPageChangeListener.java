/*
 * Pager callback tied to one DetailImagesDialogFragment. It recolours the indicator row to mark
 * the selected page, and it starts or stops the fragment's auto-advance as the user drags and as
 * scrolling settles.
 */
package app.membership.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.ssgamelib.R;

public final class IndicatorPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final DetailImagesDialogFragment this$0;

    public IndicatorPageChangeListener(DetailImagesDialogFragment detailImagesDialogFragment) {
        this.this$0 = detailImagesDialogFragment;
    }

    @Override
    public final void onPageSelected(int i) {
        LinearLayout linearLayout = this.this$0.indicatorArea;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("indicatorArea");
            linearLayout = null;
        }
        int childIndex = 0;
        int i2 = 0;
        while (childIndex < linearLayout.getChildCount()) {
            int nextChildIndex = childIndex + 1;
            View view = linearLayout.getChildAt(childIndex);
            // A null child inside the counted range is treated as an index error.
            if (view == null) {
                throw new IndexOutOfBoundsException();
            }
            int i3 = i2 + 1;
            // Guards the running index against int overflow.
            if (i2 < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(i2 == i ? R.drawable.detail_image_indicator_on : R.drawable.detail_image_indicator_off);
            }
            childIndex = nextChildIndex;
            i2 = i3;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        if (i == 0) {
            int i2 = DetailImagesDialogFragment.DEFAULT_PAGE;
            View view = this.this$0.getView();
            if (view != null) {
                DetailImagesDialogFragment detailImagesDialogFragment = this.this$0;
                view.removeCallbacks(detailImagesDialogFragment);
            }
            View view2 = this.this$0.getView();
            if (view2 != null) {
                view2.postDelayed(this.this$0, 5000L);
            }
        } else if (i == 1) {
            int i3 = DetailImagesDialogFragment.DEFAULT_PAGE;
            View view3 = this.this$0.getView();
            if (view3 != null) {
                view3.removeCallbacks(this.this$0);
            }
        }
    }
}

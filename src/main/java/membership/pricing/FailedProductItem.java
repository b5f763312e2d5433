/*
 * List item for a failed product row, carrying the drawable that the failed row binds into its
 * image view.
 */
package membership.pricing;

import kr.co.sysavan.ssgamelib.R;

public final class FailedProductItem extends ProductItem {
    public final int drawableResId;

    public FailedProductItem() {
        this(0);
    }

    public FailedProductItem(int drawableResId) {
        this.drawableResId = R.drawable.product_fail_img;
    }
}

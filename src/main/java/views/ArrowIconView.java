/*
 * The image view is visible when the bound product state has a discount percent, and GONE, taking
 * no layout space, otherwise.
 */
package views;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import membership.pricing.ProductState;

/**
 * The down arrow beside a discount.
 */
public final class ArrowIconView extends AppCompatImageView {
    public ArrowIconView(Context context) {
        super(context);
    }

    public void setProduct(ProductState<?> bundle) {
        setVisibility(bundle.getDiscountPercent() != null ? View.VISIBLE : View.GONE);
    }
}

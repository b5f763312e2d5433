/*
 * The text view is bound to a product state. With a discount percent it shows that number followed
 * by a percent sign, so 25 gives "25%". Without one it is GONE.
 */
package views;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import membership.pricing.ProductState;

/**
 * The discount rate of a discounted product, such as "33%".
 */
public final class DiscountRateTextView extends AppCompatTextView {
    public DiscountRateTextView(Context context) {
        super(context);
    }

    public void setProduct(ProductState<?> bundle) {
        Integer percent = bundle.getDiscountPercent();
        if (percent != null) {
            setText(percent + "%");
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}

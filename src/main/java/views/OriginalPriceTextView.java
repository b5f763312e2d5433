/*
 * The text view is bound to a product state and shows the original SKU detail's price, formatted
 * by SalePriceTextView.priceOf. It stays GONE unless both a discount percent and an original
 * detail exist.
 */
package views;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;
import kr.co.sysavan.pinkfongid.membership.ui.view.SalePriceTextView;
import membership.pricing.ProductState;

/**
 * The struck-through original price of a discounted product.
 */
public final class OriginalPriceTextView extends AppCompatTextView {
    public OriginalPriceTextView(Context context) {
        super(context);
        // The strike-through flag is set once here and stays for every later setText.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setProduct(ProductState<?> bundle) {
        SkuDetail original = bundle.getProduct().getOriginalDetail();
        if (bundle.getDiscountPercent() != null && original != null) {
            setText(SalePriceTextView.priceOf(original));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}

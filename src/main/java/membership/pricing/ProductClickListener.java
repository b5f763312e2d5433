/*
 * Click listener bound to one product row. It keeps the row's view holder and the ProductState
 * bound to it, and on a click passes that state to the holder's onClick function. The handler
 * therefore receives the exact item the row was bound with.
 */
package membership.pricing;

import android.view.View;

public final class ProductClickListener implements View.OnClickListener {
    public final ProductListAdapter.ProductViewHolder holder;
    public final ProductState item;

    @Override
    public final void onClick(View view) {
        ProductListAdapter.ProductViewHolder this_ = this.holder;

        // Both checks throw if the listener was built with a null holder or item.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_, "this$0");

        ProductState item = this.item;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");

        this_.onClick.invoke(item);
    }

    public ProductClickListener(ProductListAdapter.ProductViewHolder holder, ProductState product) {
        this.holder = holder;
        this.item = product;
    }
}

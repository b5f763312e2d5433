/*
 * Click listener bound to one list row that hands its item to the holder's onClick callback. The
 * clicked view itself is not used.
 */
package membership.product;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {

    public final OwnedItemsFragment.OwnedItemsAdapter.ItemViewHolder holder;
    public final OwnedItemsFragment.OwnedItemsAdapter.Item item;

    public ItemClickListener(OwnedItemsFragment.OwnedItemsAdapter.ItemViewHolder holder, OwnedItemsFragment.OwnedItemsAdapter.Item item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        OwnedItemsFragment.OwnedItemsAdapter.ItemViewHolder holder = this.holder;
        // If either captured reference is null, this throws before the callback runs.
        Intrinsics.checkNotNullParameter(holder, "this$0");
        OwnedItemsFragment.OwnedItemsAdapter.Item item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        holder.getOnClick().invoke(item);
    }
}

/*
 * Dialog button listener that deletes one owned item by its SKU through the view model. A "???"
 * SKU only shows a toast, and a use case that cannot delete by id only posts a fixed message. The
 * dialog is dismissed afterwards in all three cases.
 */
package membership.product;

import android.content.DialogInterface;

import app.ads.util.ContextUtils;


import domain.ItemDeleter;

import kotlin.jvm.internal.Intrinsics;

public final class SkuPurchaseListener implements DialogInterface.OnClickListener {

    public final OwnedItemsFragment.OwnedItemsAdapter.Item item;
    public final OwnedItemsFragment fragment;

    public SkuPurchaseListener(OwnedItemsFragment.OwnedItemsAdapter.Item item, OwnedItemsFragment fragment) {
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OwnedItemsFragment.OwnedItemsAdapter.Item item = this.item;
        Intrinsics.checkNotNullParameter(item, "$it");

        OwnedItemsFragment ownedItemsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(ownedItemsFragment, "this$0");

        String sku = item.getSku();
        // Rejecting the placeholder here means it is never passed to deleteOwnedItemAsync.
        if (Intrinsics.areEqual(sku, "???")) {
            ContextUtils.showToast(ownedItemsFragment.requireContext(), "SKU IS NULL!!!!");
        } else {
            int DEFAULT_STATE = OwnedItemsFragment.DEFAULT_STATE;
            ProductViewModelImpl viewModel = ownedItemsFragment.getViewModel();
            Intrinsics.checkNotNullParameter(sku, "sku");

            if (viewModel.useCase instanceof ItemDeleter.ItemDeleterById) {
                // The flag is set before the asynchronous deletion starts, so observers see it
                // raised first.
                viewModel.mutableFlag.setValue(true);
                DeleteOwnedItemsWithConsumeCoroutineKt.deleteOwnedItemAsync(viewModel, sku);
            } else {
                viewModel.mutableMessage.setValue("아마존은 지원안해여 ㅎㅎ");
            }

        }

        dialog.dismiss();
    }
}

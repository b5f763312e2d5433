/*
 * Button listener that starts deleting the owned items through the view model when its use case
 * can delete items. Otherwise it posts a fixed message.
 */
package membership.product;

import android.view.View;



import domain.ItemDeleter;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseClickListener implements View.OnClickListener {

    public final OwnedItemsFragment fragment;

    public PurchaseClickListener(OwnedItemsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        int DEFAULT_STATE = OwnedItemsFragment.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");

        ProductViewModelImpl viewModel = this.fragment.getViewModel();
        if (viewModel.useCase instanceof ItemDeleter) {
            // The flag is raised before deleteOwnedItemsAsync is launched, so observers see it set
            // first.
            viewModel.mutableFlag.setValue(true);
            DeleteOwnedItemsCoroutineKt.deleteOwnedItemsAsync(viewModel);
        } else {
            viewModel.mutableMessage.setValue("개발자 잘못이에여. 개발자에게 제보해주세여");
        }
    }
}

package membership.product;

import android.view.View;

import app.ads.util.BlockingRunner;

import com.google.android.gms.internal.ads.lk1;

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
        // Only an ItemDeleter can delete owned items; any other deleter only posts an error
        // message.
        if (viewModel.itemDeleter instanceof ItemDeleter) {
            // The flag is set before the deletion coroutine is launched.
            viewModel.mutableFlag.j(true);
            BlockingRunner.launch(lk1.e(viewModel), null, new DeleteOwnedItemsCoroutine(viewModel, null), 3);
        } else {
            viewModel.mutableMessage.j("개발자 잘못이에여. 개발자에게 제보해주세여");
        }
    }
}

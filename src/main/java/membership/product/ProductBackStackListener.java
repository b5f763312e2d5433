package membership.product;

import androidx.fragment.app.h0_2;

import app.ads.util.BlockingRunner;

import com.google.android.gms.internal.ads.lk1;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;

/**
 * Refreshes the product page on each back stack change while the product fragment is present.
 */
public final class ProductBackStackListener implements h0_2.l_2 {
    public final h0_2 fragmentManager;
    public final ProductActivity activity;

    public ProductBackStackListener(h0_2 fragmentManager, ProductActivity activity) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        int DEFAULT_VALUE = ProductActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(this.fragmentManager, "$this_with");
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        // Looked up by tag on every change, because the fragment can be added or removed between
        // changes.
        androidx.fragment.app.o fragment = this.fragmentManager.D("product_fragment");
        // No fragment under that tag, or one of another type, skips the refresh.
        if (fragment != null && fragment instanceof ProductFragment) {
            ProductViewModelImpl value = (ProductViewModelImpl) this.activity.viewModelProvider.getValue();
            value.getClass();
            BlockingRunner.launch(lk1.e(value), null, new RefreshPageCoroutine(value, null), 3);
        }
    }
}

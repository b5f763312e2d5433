/*
 * Back-stack listener that refreshes the product page whenever the fragment manager holds a
 * ProductFragment under the product_fragment tag.
 */
package membership.product;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;



import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;

public final class ProductBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final FragmentManager fragmentManager;
    public final ProductActivity activity;

    public ProductBackStackListener(FragmentManager fragmentManager, ProductActivity activity) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        int DEFAULT_VALUE = ProductActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(this.fragmentManager, "$this_with");
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        // Runs on every back-stack change, pushes and pops alike. When the tag is missing or names
        // another fragment type, nothing happens.
        Fragment fragment = this.fragmentManager.findFragmentByTag("product_fragment");
        if (fragment != null && fragment instanceof ProductFragment) {
            // The view model is fetched from the activity's provider only when a refresh is
            // needed, and refreshPage is then called on it.
            ProductViewModelImpl value = (ProductViewModelImpl) this.activity.viewModelProvider.getValue();
            value.getClass();
            RefreshPageCoroutineKt.refreshPage(value);
        }
    }
}

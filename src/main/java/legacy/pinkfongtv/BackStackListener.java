/*
 * Refreshes the product page whenever the fragment back stack changes while the fragment tagged
 * "product_fragment" is a ProductFragment; any other back stack state is ignored.
 */
package legacy.pinkfongtv;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv.ProductActivity;


public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
  public final FragmentManager fragmentManager;
  public final ProductActivity activity;

  public BackStackListener(FragmentManager fragmentManager, ProductActivity activity) {
    this.fragmentManager = fragmentManager;
    this.activity = activity;
  }

  @Override
  public final void onBackStackChanged() {
    int i = ProductActivity.DEFAULT_INDEX;
    FragmentManager $this_with = fragmentManager;
    Intrinsics.checkNotNullParameter($this_with, "$this_with");
    ProductActivity this$0 = activity;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    String tag = "product_fragment";
    // The lookup runs on every change, so both pushing a screen and popping back trigger a refresh
    // as long as the tag still resolves to a ProductFragment.
    Fragment fragment = $this_with.findFragmentByTag(tag);
    if(fragment == null) return;
    boolean isProductFragment = fragment instanceof ProductFragment;
    if(!isProductFragment) return;
        // ProductFragment resolves ProductViewModelImpl from the activity's ViewModelStore, so
        // this refresh is meant to reach the view model the fragment observes.
        ProductViewModelImpl viewModel = (ProductViewModelImpl)this$0.viewModel.getValue();
    // This is the same page refresh that ProductFragment.onCreate starts.
    viewModel.refreshPage();
  }
}

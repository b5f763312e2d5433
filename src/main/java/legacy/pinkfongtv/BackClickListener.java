/*
 * Click handler for the product screen's back button: it finishes the whole host activity that
 * holds the owning ProductFragment, not just the fragment.
 */
package legacy.pinkfongtv;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class BackClickListener implements View.OnClickListener{
  public final ProductFragment owner;

  public BackClickListener(ProductFragment owner) { this.owner = owner; }

  @Override
  public final void onClick(View it) {
    ProductFragment this$0 = owner;
    int i = ProductFragment.DEFAULT_CODE;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.requireActivity().finish();
  }
}

/*
 * Retry button listener that asks the product fragment's view model to refresh, ignoring the
 * clicked view.
 */
package membership.product;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RetryClickListener implements View.OnClickListener {

    public final ProductFragment fragment;

    public RetryClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int DEFAULT_POSITION = ProductFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        this.fragment.getViewModel().refresh();
    }
}

/*
 * Detaches a closed more-apps view and passes the close on, and feeds observed product lists into
 * ProductFragment's adapter. Both methods cast the constructor's target, one to a
 * MoreAppsView.CloseListener and one to a ProductFragment, so an instance is usable only for the
 * role its target fits.
 */
package app.callbacks;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import membership.pricing.ProductListAdapter;
import membership.product.ProductFragment;

import java.util.List;

import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.sscore.Logger;
import moreapps.BundleCopy;
import moreapps.LoggerProvider;

/**
 * Callback that forwards to the object held in {@code target}.
 */
public final class WrappedCallback implements MoreAppsView.CloseListener, Observer {
    public final Object target;

    @Override
    public final void onClose(MoreAppsView moreAppsView, BundleCopy bundleCopy) {
        MoreAppsView.CloseListener listener = (MoreAppsView.CloseListener) this.target;
        Logger logger = LoggerProvider.logger;
        // The view is removed from its parent, and only when that parent is a ViewGroup, before
        // the listener hears of the close.
        if (moreAppsView.getParent() != null) {
            ViewParent parent = moreAppsView.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(moreAppsView);
            }
        }
        // A null target drops the close event after the view is detached.
        if (listener != null) {
            listener.onClose(moreAppsView, bundleCopy);
        }
    }

    @Override
    public final void onChanged(Object obj) {
        ProductFragment productFragment = (ProductFragment) this.target;
        List list = (List) obj;
        int position = ProductFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(productFragment, "this$0");
        ProductListAdapter productListAdapter = productFragment.productListAdapter;
        if (productListAdapter != null) {
            // Replaces the adapter's items with the observed list.
            productListAdapter.setItems(list);
        } else {
            // Throws when productListAdapter was never assigned, so a list observed before the
            // fragment sets it up fails.
            Intrinsics.throwUninitializedPropertyAccessException("productListAdapter");
            throw null;
        }
    }

    public WrappedCallback(Object target) {
        this.target = target;
    }
}

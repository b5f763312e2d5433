package app.callbacks;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.Observer;

import analytics.EventLogger;
import crash.AnalyticsProxy;
import media.PlaybackSnapshot;
import media.PlayerApi;
import media.PlayerCore;
import membership.pricing.ProductListAdapter;
import membership.product.ProductFragment;
import runtime.NullChecks;
import util.ListenerRegistry;

import java.util.List;

import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.sscore.Logger;
import moreapps.BundleCopy;
import moreapps.LoggerProvider;

/**
 * Callback that forwards to the object held in {@code target}.
 */
public final class WrappedCallback implements ListenerRegistry.Event, EventLogger, MoreAppsView.CloseListener, Observer {
    public final Object target;

    /**
     * Detaches the view from its parent before the wrapped listener runs, so the listener always
     * sees it removed. A parent that is not a ViewGroup is left attached.
     */
    @Override
    public final void onClose(MoreAppsView moreAppsView, BundleCopy bundleCopy) {
        MoreAppsView.CloseListener listener = (MoreAppsView.CloseListener) this.target;
        Logger logger = LoggerProvider.logger;
        if (moreAppsView.getParent() != null) {
            ViewParent parent = moreAppsView.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(moreAppsView);
            }
        }
        // A null target skips notification, but the view is still removed.
        if (listener != null) {
            listener.onClose(moreAppsView, bundleCopy);
        }
    }

    /**
     * Tells each listener whether the snapshot held in target is playing.
     */
    @Override
    public final void release(Object obj) {
        PlaybackSnapshot snapshot = (PlaybackSnapshot) this.target;
        ((PlayerApi.EventListener) obj).onIsPlayingChanged(PlayerCore.isPlaying(snapshot));
    }

    @Override
    public final void onChanged(Object obj) {
        ProductFragment productFragment = (ProductFragment) this.target;
        List list = (List) obj;
        int position = ProductFragment.DEFAULT_POSITION;
        NullChecks.checkParameter(productFragment, "this$0");
        ProductListAdapter productListAdapter = productFragment.productListAdapter;
        // An unassigned adapter raises an uninitialized-property error instead of dropping the
        // list.
        if (productListAdapter != null) {
            productListAdapter.setItems(list);
        } else {
            NullChecks.throwUninitialized("productListAdapter");
            throw null;
        }
    }

    public WrappedCallback(Object target) {
        this.target = target;
    }

    /**
     * Reads the proxy's eventLogger at call time, so a logger swapped in later is used.
     */
    @Override
    public final void logEvent(Bundle bundle) {
        ((AnalyticsProxy) this.target).eventLogger.logEvent(bundle);
    }
}

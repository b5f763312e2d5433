/*
 * Handles two unrelated events against the object passed to the constructor: the closing of the
 * more-apps view inside MoreAppsActivity, and banner updates observed for ProductFragment. Each
 * method casts target to the type it needs, so an instance works only with the method matching
 * what it was built with.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import membership.product.ProductFragment;

import kr.co.sysavan.moreapps.MoreAppsActivity;
import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.pinkfongid.membership.data.Banner;
import kr.co.sysavan.pinkfongid.membership.data.NavigationHeader;
import moreapps.BundleCopy;
import views.ViewExtensions;

/**
 * Callback that works on the object held in {@code target}.
 */
public final class ReportCallback implements MoreAppsView.CloseListener, Observer {
    public final Object target;

    @Override
    public final void onClose(MoreAppsView moreAppsView, BundleCopy bundleCopy) {
        Activity activity = (MoreAppsActivity) this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A non-null copy goes back to the caller as RESULT_OK with its bundle under nextAction,
        // otherwise RESULT_CANCELED; the activity finishes in both cases.
        if (bundleCopy != null) {
            Intent intent = new Intent();
            intent.putExtra("nextAction", bundleCopy.bundle);
            activity.setResult(-1, intent);
        } else {
            activity.setResult(0);
        }
        activity.finish();
    }

    @Override
    public final void onChanged(Object obj) {
        ProductFragment productFragment = (ProductFragment) this.target;
        Banner banner = (Banner) obj;
        int position = ProductFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(productFragment, "this$0");
        // Only NavigationHeader banners update the header image; other banner types are ignored.
        if (banner instanceof NavigationHeader) {
            ImageView imageView = productFragment.headerView;
            if (imageView != null) {
                ViewExtensions.loadImage(imageView, ((NavigationHeader) banner).getImageUrl());
            } else {
                // A headerView not yet assigned means the view was never set up, so this throws
                // instead of loading.
                Intrinsics.throwUninitializedPropertyAccessException("headerView");
                throw null;
            }
        }
    }

    public ReportCallback(Object target) {
        this.target = target;
    }
}

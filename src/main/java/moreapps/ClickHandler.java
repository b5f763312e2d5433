/*
 * One click listener serving two targets, chosen by kind. Kind 0 reloads a MoreAppsView's web view
 * at its start URL, and any other kind finishes the activity hosting a Fragment. The target must
 * match its kind, because it is cast without a check.
 */
package moreapps;

import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.moreapps.MoreAppsView;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MoreAppsView moreAppsView = (MoreAppsView) target;
                // Throws NullPointerException if target is null.
                Intrinsics.checkNotNullParameter(moreAppsView, "this$0");
                moreAppsView.binding.webView.loadUrl(moreAppsView.getStartUrl());
                break;
            // Any other kind expects a fragment (the product page's) and finishes its activity.
            default:
                Fragment fragment = (Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().finish();
        }
    }
}

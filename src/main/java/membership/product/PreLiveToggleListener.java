/*
 * Switch listener that writes the checked state into the view model's use case as the pre-live
 * setting, then confirms it with an ON or OFF toast.
 */
package membership.product;

import android.content.Context;
import android.widget.CompoundButton;

import app.ads.util.ContextUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PreLiveToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final OwnedItemsFragment fragment;

    public PreLiveToggleListener(OwnedItemsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int DEFAULT_STATE = OwnedItemsFragment.DEFAULT_STATE;
        // A null fragment reference throws here, before the setting is touched.
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        this.fragment.getViewModel().useCase.setPreLive(isChecked);
        // The setting is stored even when getContext() returns null; only the toast is skipped.
        Context context = this.fragment.getContext();
        if (context != null) {
            ContextUtils.showToast(context, "pre live : " + (isChecked ? "ON" : "OFF"));
        }
    }
}

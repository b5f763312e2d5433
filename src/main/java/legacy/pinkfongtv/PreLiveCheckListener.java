/*
 * Toggling the switch writes the checked state to the view model's use case as the pre-live flag
 * and confirms it with a toast reading ON or OFF.
 */
package legacy.pinkfongtv;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

import app.ads.util.ContextUtils;

public final class PreLiveCheckListener implements CompoundButton.OnCheckedChangeListener{
  public final PreLiveFragment owner;

  public PreLiveCheckListener(PreLiveFragment owner) { this.owner = owner; }

  @Override //from class: android.widget.CompoundButton$OnCheckedChangeListener
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    PreLiveFragment this$0 = owner;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The flag is written on every change, including changes made in code through setChecked,
        // because the listener cannot tell user taps from programmatic changes.
        this$0.getViewModel().useCase.setPreLive(isChecked);
    ContextUtils.showToast(this$0.requireContext(), "pre live : ".concat(isChecked ? "ON" : "OFF"));
  }
}

/*
 * Handles taps on a hidden area: when the access gate allows the tap, the host activity is told to
 * confirm, but only if it implements ActionCallback.
 */
package legacy.pinkfongtv;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import membership.pricing.ActionCallback;
import membership.pricing.MembershipAccessGate;

public final class HiddenAreaClickListener implements View.OnClickListener{
  public final Fragment owner;
  public final MembershipAccessGate gate;
  public HiddenAreaClickListener(Fragment owner, MembershipAccessGate gate) { this.owner = owner; this.gate = gate; }
  @Override
  public final void onClick(View it) {
    Fragment this$0 = owner;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // The gate is asked on every tap, so its own state decides whether this tap passes; a denied
    // tap does nothing.
    if (this.gate.checkAccess())
    {
      FragmentActivity activity = this$0.requireActivity();
      ActionCallback callback;
      // An activity that does not implement ActionCallback turns the tap into a silent no-op
      // rather than a cast failure.
      if (activity instanceof ActionCallback) callback = (ActionCallback) activity;
      else callback = null;
      if(callback != null) callback.onConfirm();
    }
  }
}

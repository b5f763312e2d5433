package legacy.pinkfongtv;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import membership.pricing.ActionCallback;

public final class HiddenAreaClickListener implements View.OnClickListener{
  public final ProductFragment owner;
  public HiddenAreaClickListener(ProductFragment owner) { this.owner = owner; }
  @Override
  public final void onClick(View it) {
    ProductFragment this$0 = owner;
    int i = ProductFragment.DEFAULT_CODE;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // Acts only when the access gate allows it. It then confirms through the activity if the
    // activity implements ActionCallback; otherwise the click is ignored.
    if (this$0.visibilityController.checkAccess())
    {
      FragmentActivity activity = this$0.requireActivity();
      ActionCallback callback;
      if (activity instanceof ActionCallback) callback = (ActionCallback) activity;
      else callback = null;
      if(callback != null) callback.onConfirm();
    }
  }

}

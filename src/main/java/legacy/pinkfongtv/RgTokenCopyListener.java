/*
 * A click reads the token from the view model's use case and, when it is non-null, copies it to
 * the clipboard under the label rg_token; the toast shows either the copied value after a fixed
 * prefix or a null notice.
 */
package legacy.pinkfongtv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import app.ads.util.ContextUtils;
import membership.pricing.MembershipViewModel;

public final class RgTokenCopyListener implements View.OnClickListener{
  public final Fragment owner;
  public final MembershipViewModel<?> viewModel;
  public RgTokenCopyListener(Fragment owner, MembershipViewModel<?> viewModel) { this.owner = owner; this.viewModel = viewModel; }
  @Override //from class: android.view.View$OnClickListener
  public final void onClick(View view) {
    Fragment this$0 = owner;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
            // Read at click time, so every click reflects the use case's current value. Unlike the
            // access-token listener, an empty string is still copied.
            String rgToken = this.viewModel.useCase.getToken();
    // requireContext throws if the fragment is detached when the click arrives.
    Context context = this$0.requireContext();
    if (rgToken == null) {
      rgToken = "RgToken NULL!";
    } else {
      ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("rg_token", rgToken));
      rgToken = "Rg Token 클립보드에 저장!! ".concat(rgToken);
    }
    ContextUtils.showToast(context, rgToken);
  }
}

package legacy.pinkfongtv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.ads.util.ContextUtils;

/**
 * Copies the use case's RG token to the clipboard under the label "rg_token" and shows it in a
 * toast.
 */
public final class RgTokenCopyListener implements View.OnClickListener{
  public final PreLiveFragment owner;

  public RgTokenCopyListener(PreLiveFragment owner) { this.owner = owner; }

  @Override //from class: android.view.View$OnClickListener
  public final void onClick(View view) {
    PreLiveFragment this$0 = owner;
    int i = PreLiveFragment.initialFlag;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
            String rgToken = ((ProductViewModel) this$0.viewModel.getValue()).useCase.getRgToken();
    Context context = this$0.requireContext();
    // With no token, the clipboard is left untouched and only a fixed message is shown.
    if (rgToken == null) {
      rgToken = "RgToken NULL!";
    } else {
      ((ClipboardManager) this$0.clipboardManager.getValue()).setPrimaryClip(ClipData.newPlainText("rg_token", rgToken));
      rgToken = "Rg Token 클립보드에 저장!! ".concat(rgToken);
    }
    ContextUtils.showToast(context, rgToken);
  }
}

/*
 * A click starts an asynchronous token request with this object as the receiver; onResult then
 * checks the owner's context and the signed-in user before copying a non-empty token to the
 * clipboard under the label access_token.
 */
package legacy.pinkfongtv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ads.util.ContextUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import membership.MembershipInitializer;
import app.alvalin.PinkfongID;

/**
 * Asks PinkfongID for the access token and copies it to the clipboard with a toast.
 */
public final class LaunchClickListener implements View.OnClickListener, PinkfongID.TokenAuthMarker {
  public final Fragment owner;
  public LaunchClickListener(Fragment owner) { this.owner = owner; }
  @Override //from class: android.view.View$OnClickListener
  public final void onClick(View view) {
    Fragment this$0 = owner;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The work happens in PinkfongID's callback below.
        PinkfongID.notifyCallback(MembershipInitializer.getPinkfongId(), this);
  }

  @Override
  public final void onResult(PinkfongID.AuthToken authToken) {
    // The fragment may be detached by the time the result arrives; with no context there is no
    // toast or clipboard to use, so the result is dropped.
    Context context = owner.getContext();
    if (context == null) {
      return;
    }
    String userId = MembershipInitializer.getUserId();
    // A null or blank user id ends here with a toast, even when the token request succeeded.
    if (userId == null || StringsKt.isBlank(userId)) {
      ContextUtils.showToast(context, "로그인이 안되어있어용");
      return;
    }
    String str;
    // There are three outcomes. A success with text copies the token and shows it after the fixed
    // prefix. A success with an empty token shows only a notice. A failure shows an error toast.
    // Only the first outcome touches the clipboard.
    if (authToken.isSuccess()) {
      String token = authToken.getToken();
      if (token.length() > 0) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("access_token", token));
        str = "Access Token 클립보드에 저장!! ".concat(token);
      } else {
        str = "Access Token EMPTY!!";
      }
    } else {
      str = "PID ERROR!!";
    }
    ContextUtils.showToast(context, str);
  }
}

/*
 * Retry-button handler for the dialog shared by the server-error, unauthorized, bad-request and
 * timeout states. It passes ErrorAction.Retry to the optional callback and then dismisses the
 * dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorRetryListener implements DialogInterface.OnClickListener {
    public final MembershipErrorDialogs.ErrorParams params;

    public ErrorRetryListener(MembershipErrorDialogs.ErrorParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MembershipErrorDialogs.ErrorParams params = this.params;
        Intrinsics.checkNotNullParameter(params, "$params");

        Function1<MembershipErrorDialogs.ErrorAction, Unit> callback = params.callback;
        // A null callback is tolerated. This class only reports the choice; acting on the retry is
        // up to the callback.
        if (callback != null) {
            callback.invoke(MembershipErrorDialogs.ErrorAction.Retry);
        }
        dialog.dismiss();
    }
}

/*
 * Close-button handler for the server-error dialog. If the params carry a callback, it receives
 * ErrorAction.Cancel, and the dialog is dismissed either way.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorCancelListener implements DialogInterface.OnClickListener {
    public final MembershipErrorDialogs.ErrorParams params;

    public ErrorCancelListener(MembershipErrorDialogs.ErrorParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MembershipErrorDialogs.ErrorParams params = this.params;
        Intrinsics.checkNotNullParameter(params, "$params");

        Function1<MembershipErrorDialogs.ErrorAction, Unit> callback = params.callback;
        // The callback is optional in ErrorParams, so a null one only skips the report and does
        // not throw.
        if (callback != null) {
            callback.invoke(MembershipErrorDialogs.ErrorAction.Cancel);
        }
        dialog.dismiss();
    }
}

/*
 * Handler for the single button of the not-connected-to-internet dialog. It reports
 * ErrorAction.Confirm to the optional callback and then dismisses the dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorConfirmListener implements DialogInterface.OnClickListener {
    public final MembershipErrorDialogs.ErrorParams params;

    public ErrorConfirmListener(MembershipErrorDialogs.ErrorParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MembershipErrorDialogs.ErrorParams params = this.params;
        Intrinsics.checkNotNullParameter(params, "$params");

        Function1<MembershipErrorDialogs.ErrorAction, Unit> callback = params.callback;
        // With a null callback, the tap still dismisses the dialog; it just reports nothing.
        if (callback != null) {
            callback.invoke(MembershipErrorDialogs.ErrorAction.Confirm);
        }
        dialog.dismiss();
    }
}

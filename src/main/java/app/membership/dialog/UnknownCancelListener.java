/*
 * Close-button handler for the generic unknown-error dialog, which showStateDialog uses for
 * unlisted states. It sends ErrorAction.Cancel to the optional callback and then dismisses the
 * dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UnknownCancelListener implements DialogInterface.OnClickListener {
    public final MembershipErrorDialogs.ErrorParams params;

    public UnknownCancelListener(MembershipErrorDialogs.ErrorParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MembershipErrorDialogs.ErrorParams params = this.params;
        Intrinsics.checkNotNullParameter(params, "$params");

        Function1<MembershipErrorDialogs.ErrorAction, Unit> callback = params.callback;
        // A null callback is skipped, and the dialog still closes.
        if (callback != null) {
            callback.invoke(MembershipErrorDialogs.ErrorAction.Cancel);
        }
        dialog.dismiss();
    }
}

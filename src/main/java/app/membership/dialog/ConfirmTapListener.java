/*
 * On tap, sends DialogAction.Confirm to the membership dialog params' callback and then dismisses
 * the dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmTapListener implements DialogInterface.OnClickListener {
    public final MembershipDialogs.DialogParams params;

    public ConfirmTapListener(MembershipDialogs.DialogParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MembershipDialogs.DialogParams params = this.params;
        // A null params passed to the constructor is caught only here, at tap time, and this check
        // throws.
        Intrinsics.checkNotNullParameter(params, "$params");

        MembershipDialogs.DialogAction dialogAction = MembershipDialogs.DialogAction.Confirm;
        params.callback.invoke(dialogAction);

        dialog.dismiss();
    }
}

/*
 * Dialog button listener for the not-supported-country dialog: it reports Confirm through the
 * params' callback, then dismisses.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmOkListener implements DialogInterface.OnClickListener {
    public final MembershipDialogs.DialogParams $params;

    public ConfirmOkListener(MembershipDialogs.DialogParams dialogParams) {
        this.$params = dialogParams;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MembershipDialogs.DialogParams dialogParams = this.$params;
        Intrinsics.checkNotNullParameter(dialogParams, "$params");
        // The callback runs before dismiss(), so a throwing callback leaves the dialog shown.
        dialogParams.callback.invoke(MembershipDialogs.DialogAction.Confirm);
        dialogInterface.dismiss();
    }
}

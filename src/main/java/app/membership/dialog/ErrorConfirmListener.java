package app.membership.dialog;

import android.content.DialogInterface;

import nb.j_2;
import wb.l_2;
import xb.i_2;

/**
 * The only button of the no-internet dialog. It reports Confirm.
 */
public final class ErrorConfirmListener implements DialogInterface.OnClickListener {
    public final MembershipErrorDialogs.ErrorParams params;

    public ErrorConfirmListener(MembershipErrorDialogs.ErrorParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MembershipErrorDialogs.ErrorParams params = this.params;
        i_2.f(params, "$params");

        l_2<MembershipErrorDialogs.ErrorAction, j_2> callback = params.callback;
        // A null callback is skipped, and the dialog is still dismissed.
        if (callback != null) {
            callback.b(MembershipErrorDialogs.ErrorAction.Confirm);
        }
        dialog.dismiss();
    }
}

package app.membership.dialog;

import android.content.DialogInterface;

import nb.j_2;
import wb.l_2;
import xb.i_2;

/**
 * Close button of the HTTP/server error dialog. It reports Cancel.
 */
public final class ErrorCancelListener implements DialogInterface.OnClickListener {
    public final MembershipErrorDialogs.ErrorParams params;

    public ErrorCancelListener(MembershipErrorDialogs.ErrorParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MembershipErrorDialogs.ErrorParams params = this.params;
        i_2.f(params, "$params");

        l_2<MembershipErrorDialogs.ErrorAction, j_2> callback = params.callback;
        // The callback is optional. Without one, the dialog is still dismissed.
        if (callback != null) {
            callback.b(MembershipErrorDialogs.ErrorAction.Cancel);
        }
        dialog.dismiss();
    }
}

package app.membership.dialog;

import android.content.DialogInterface;

import nb.j_2;
import wb.l_2;
import xb.i_2;

/**
 * Close button of the fallback error dialog for unmatched states. It reports Cancel.
 */
public final class UnknownCancelListener implements DialogInterface.OnClickListener {
    public final MembershipErrorDialogs.ErrorParams params;

    public UnknownCancelListener(MembershipErrorDialogs.ErrorParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MembershipErrorDialogs.ErrorParams params = this.params;
        i_2.f(params, "$params");

        l_2<MembershipErrorDialogs.ErrorAction, j_2> callback = params.callback;
        // A null callback is allowed. Dismiss runs either way.
        if (callback != null) {
            callback.b(MembershipErrorDialogs.ErrorAction.Cancel);
        }
        dialog.dismiss();
    }
}

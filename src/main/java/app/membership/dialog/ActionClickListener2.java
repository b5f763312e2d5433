package app.membership.dialog;

import android.content.DialogInterface;

import nb.j_2;
import wb.l_2;
import xb.i_2;

/**
 * Kind 0 reports a cancel result for the dialog params; any other kind reports
 * {@code true} to the popup-closed callback.
 */
public final class ActionClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;

    public ActionClickListener2(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Kind 0 requires a DialogParams payload. Any other payload type throws
                // ClassCastException here.
                SubscriptionDialogs.DialogParams params = (SubscriptionDialogs.DialogParams) payload;
                i_2.f(params, "$params");

                SubscriptionDialogs.DialogResult dialogResult = new SubscriptionDialogs.DialogResult(1, null);
                params.callback.b(dialogResult);

                dialog.dismiss();
                break;
            default:
                // Other kinds require the popup-closed callback as payload. This branch never
                // calls dismiss itself.
                l_2<Boolean, j_2> onClosed = (l_2) payload;
                i_2.f(onClosed, "$onPopupClosed");

                onClosed.b(true);
        }
    }
}

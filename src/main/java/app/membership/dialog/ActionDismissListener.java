/*
 * Handles a dialog button tap according to the kind chosen at construction. Kind 0 sends the
 * params' callback a kind-3 result carrying the params' product and dismisses the dialog. Any
 * other kind calls the boolean callback with false. The payload's type must match the kind, or the
 * cast throws.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 reports a continue-purchasing result for the dialog params; any other kind
 * reports {@code false} to the popup-closed callback.
 */
public final class ActionDismissListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;

    public ActionDismissListener(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SubscriptionDialogs.DialogParams params = (SubscriptionDialogs.DialogParams) payload;
                Intrinsics.checkNotNullParameter(params, "$params");

                // Kind 3 is neither 1 nor 2, so DialogResult.toString prints this result as
                // "Login".
                SubscriptionDialogs.DialogResult dialogResult = new SubscriptionDialogs.DialogResult(3, params.product);
                params.callback.invoke(dialogResult);

                dialog.dismiss();
                break;
            default:
                Function1<Boolean, Unit> onClosed = (Function1<Boolean, Unit>) payload;
                Intrinsics.checkNotNullParameter(onClosed, "$onPopupClosed");

                // There is no dismiss call in this branch, unlike the kind-0 branch.
                onClosed.invoke(false);
        }
    }
}

/*
 * Handles a dialog button tap according to the kind chosen at construction. Kind 0 casts the
 * payload to subscription dialog params, sends them a kind-1 result with no product and dismisses
 * the dialog. Any other kind casts the payload to a boolean callback and calls it with true.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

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
        // The payload's type must match the kind; for example, kind 0 with a callback payload
        // fails the cast with a ClassCastException.
        switch (kind) {
            case 0:
                SubscriptionDialogs.DialogParams params = (SubscriptionDialogs.DialogParams) payload;
                Intrinsics.checkNotNullParameter(params, "$params");

                SubscriptionDialogs.DialogResult dialogResult = new SubscriptionDialogs.DialogResult(1, null);
                params.callback.invoke(dialogResult);

                dialog.dismiss();
                break;
            default:
                Function1<Boolean, Unit> onClosed = (Function1<Boolean, Unit>) payload;
                Intrinsics.checkNotNullParameter(onClosed, "$onPopupClosed");

                // This branch does not call dismiss itself, unlike kind 0.
                onClosed.invoke(true);
        }
    }
}

/*
 * Dialog button listener that, depending on kind, reports either a code-1
 * SubscriptionDialogs.DialogResult with no product or MembershipDialogs.DialogAction.Login to the
 * payload's callback, then dismisses.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Must match the payload: 0 requires SubscriptionDialogs.DialogParams and anything else
     * MembershipDialogs.DialogParams; a mismatch throws ClassCastException when clicked.
     */
    public final int kind;
    public final Object payload;

    public MultiActionClickListener(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                SubscriptionDialogs.DialogParams dialogParams = (SubscriptionDialogs.DialogParams) payload;
                Intrinsics.checkNotNullParameter(dialogParams, "$params");
                // The callback is invoked before dismiss(), so an exception in it leaves the
                // dialog open.
                dialogParams.callback.invoke(new SubscriptionDialogs.DialogResult(1, null));
                dialogInterface.dismiss();
                return;
            }
            default: {
                MembershipDialogs.DialogParams dialogParams = (MembershipDialogs.DialogParams) payload;
                Intrinsics.checkNotNullParameter(dialogParams, "$params");
                dialogParams.callback.invoke(MembershipDialogs.DialogAction.Login);
                dialogInterface.dismiss();
                return;
            }
        }
    }
}

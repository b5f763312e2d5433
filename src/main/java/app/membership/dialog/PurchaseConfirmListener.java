/*
 * Purchase handler for a subscription dialog. It wraps the params' product in a kind-2 result,
 * sends it to the callback and dismisses the dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    public final SubscriptionDialogs.DialogParams params;

    public PurchaseConfirmListener(SubscriptionDialogs.DialogParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SubscriptionDialogs.DialogParams params = this.params;
        Intrinsics.checkNotNullParameter(params, "$params");

        // The product comes straight from the params and is non-null by the DialogParams
        // constructor check.
        SubscriptionDialogs.DialogResult dialogResult = new SubscriptionDialogs.DialogResult(2, params.product);

        params.callback.invoke(dialogResult);

        dialog.dismiss();
    }
}

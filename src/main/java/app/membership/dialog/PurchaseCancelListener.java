/*
 * Cancel handler for a subscription purchase dialog. It reports a kind-1 result with no product
 * and then dismisses the dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseCancelListener implements DialogInterface.OnClickListener {
    public final SubscriptionDialogs.DialogParams params;

    public PurchaseCancelListener(SubscriptionDialogs.DialogParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SubscriptionDialogs.DialogParams params = this.params;
        Intrinsics.checkNotNullParameter(params, "$params");

        SubscriptionDialogs.DialogResult dialogResult = new SubscriptionDialogs.DialogResult(1, null);
        // Kind 1 with a null product is the cancel shape; DialogResult prints it as Cancel, and
        // its hash is 31.
        params.callback.invoke(dialogResult);

        dialog.dismiss();
    }
}

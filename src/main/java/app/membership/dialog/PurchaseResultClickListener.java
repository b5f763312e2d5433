/*
 * Dialog button listener that sends a code-1 SubscriptionDialogs.DialogResult with a null product
 * to the captured callback, then dismisses the dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseResultClickListener implements DialogInterface.OnClickListener {
    public final SubscriptionDialogs.DialogParams $params;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubscriptionDialogs.DialogParams dialogParams = this.$params;
        Intrinsics.checkNotNullParameter(dialogParams, "$params");
        // The product slot is null here, unlike the code-2 and code-3 results; dismiss() does not
        // run if the callback throws.
        dialogParams.callback.invoke(new SubscriptionDialogs.DialogResult(1, null));
        dialogInterface.dismiss();
    }

    public PurchaseResultClickListener(SubscriptionDialogs.DialogParams dialogParams) {
        this.$params = dialogParams;
    }
}

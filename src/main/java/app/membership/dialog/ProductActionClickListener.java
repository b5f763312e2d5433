/*
 * Dialog button listener that sends a code-2 SubscriptionDialogs.DialogResult carrying the params'
 * product to the callback, then dismisses the dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ProductActionClickListener implements DialogInterface.OnClickListener {
    public final SubscriptionDialogs.DialogParams $params;

    public ProductActionClickListener(SubscriptionDialogs.DialogParams dialogParams) {
        this.$params = dialogParams;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubscriptionDialogs.DialogParams dialogParams = this.$params;
        Intrinsics.checkNotNullParameter(dialogParams, "$params");
        // checkNotNullParameter throws on null params; the callback runs before dismiss(), so if
        // it throws the dialog stays shown.
        dialogParams.callback.invoke(new SubscriptionDialogs.DialogResult(2, dialogParams.product));
        dialogInterface.dismiss();
    }
}

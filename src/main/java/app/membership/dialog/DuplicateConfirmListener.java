/*
 * Purchase handler for the duplicate-subscription dialog. It hands the params' product back in a
 * kind-2 result, which is printed as Purchase, and then dismisses the dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DuplicateConfirmListener implements DialogInterface.OnClickListener {
    public final SubscriptionDialogs.DialogParams params;

    public DuplicateConfirmListener(SubscriptionDialogs.DialogParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SubscriptionDialogs.DialogParams params = this.params;
        Intrinsics.checkNotNullParameter(params, "$params");

        // The product is never null here, because the DialogParams constructor rejects a null
        // product.
        SubscriptionDialogs.DialogResult dialogResult = new SubscriptionDialogs.DialogResult(2, params.product);
        params.callback.invoke(dialogResult);

        dialog.dismiss();
    }
}

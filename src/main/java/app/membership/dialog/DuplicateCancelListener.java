/*
 * Cancel handler for the duplicate-subscription dialog. It reports a kind-1 result with no
 * product, which DialogResult prints as Cancel, and then dismisses the dialog.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DuplicateCancelListener implements DialogInterface.OnClickListener {
    public final SubscriptionDialogs.DialogParams params;

    public DuplicateCancelListener(SubscriptionDialogs.DialogParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SubscriptionDialogs.DialogParams params = this.params;
        Intrinsics.checkNotNullParameter(params, "$params");

        SubscriptionDialogs.DialogResult dialogResult = new SubscriptionDialogs.DialogResult(1, null);
        // The callback is invoked without a null check, so DialogParams must carry one. A null
        // product is fine, because DialogResult rejects only kind 0.
        params.callback.invoke(dialogResult);

        dialog.dismiss();
    }
}

/*
 * Sends DialogAction.Confirm to the membership dialog params' callback and then dismisses the
 * dialog, just as ConfirmTapListener does.
 */
package app.membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

/**
 * 확인 버튼 클릭
 */
public final class ParamsConfirmListener implements DialogInterface.OnClickListener {
    public final MembershipDialogs.DialogParams params;

    public ParamsConfirmListener(MembershipDialogs.DialogParams params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MembershipDialogs.DialogParams params = this.params;
        // The callback is invoked without a null check, so the params must carry a non-null
        // callback.
        Intrinsics.checkNotNullParameter(params, "$params");

        MembershipDialogs.DialogAction dialogAction = MembershipDialogs.DialogAction.Confirm;
        params.callback.invoke(dialogAction);

        dialog.dismiss();
    }
}

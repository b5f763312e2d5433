/*
 * Forwards a click on the permission dialog's confirm button to the caller's onConfirm listener,
 * then dismisses the dialog, so the caller's handler runs before the dialog closes.
 */
package permission;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    @Override
    public final void onClick(View view) {
        PermissionDialog permissionDialog = this.dialog;
        Intrinsics.checkNotNullParameter(permissionDialog, "this$0");
        permissionDialog.onConfirm.onClick(view);
        permissionDialog.dismiss();
    }

    public ConfirmClickListener(PermissionDialog permissionDialog) {
        this.dialog = permissionDialog;
    }
}

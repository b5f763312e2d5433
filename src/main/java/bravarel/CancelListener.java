/*
 * Wraps another OnCancelListener so that cancelling the dialog first runs the dialog's own
 * cancelCallback and then forwards the same DialogInterface to the wrapped listener.
 */
package bravarel;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final BravaRelDialog dialog;
    public final DialogInterface.OnCancelListener listener;

    public CancelListener(BravaRelDialog bravaRelDialog, DialogInterface.OnCancelListener onCancelListener) {
        this.dialog = bravaRelDialog;
        this.listener = onCancelListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Function0<Unit> cancelCallback = this.dialog.cancelCallback;
        // Both the callback and the wrapped listener may be null; each missing one is skipped
        // without affecting the other.
        if(cancelCallback != null) {
            cancelCallback.invoke();
        }
        DialogInterface.OnCancelListener onCancelListener = this.listener;
        if(onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}

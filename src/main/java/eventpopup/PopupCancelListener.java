/*
 * Reports a dialog cancel to the result handler as false, the same outcome as the close button; it
 * dismisses nothing itself.
 */
package eventpopup;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class PopupCancelListener implements DialogInterface.OnCancelListener {
    public final Function1 onPopupClosed;

    public PopupCancelListener(PopupResultHandler onPopupClosed) {
        this.onPopupClosed = onPopupClosed;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        onPopupClosed.invoke(Boolean.FALSE);
    }
}

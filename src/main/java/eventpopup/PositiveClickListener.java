/*
 * Click handler for a popup's positive button: it dismisses the popup, then reports true to the
 * result handler, which updates the event, logs it and may open its link.
 */
package eventpopup;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class PositiveClickListener implements View.OnClickListener {
    public final ActivityPopupDisplay popup;
    public final Function1 onPopupClosed;

    public PositiveClickListener(ActivityPopupDisplay popup, PopupResultHandler onPopupClosed) {
        this.popup = popup;
        this.onPopupClosed = onPopupClosed;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
        onPopupClosed.invoke(Boolean.TRUE);
    }
}

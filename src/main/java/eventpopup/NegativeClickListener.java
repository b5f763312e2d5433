/*
 * Click handler for a popup's negative button: it dismisses the popup first, then reports false to
 * the result handler, which logs the close and passes it on as not OK.
 */
package eventpopup;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class NegativeClickListener implements View.OnClickListener {
    public final ActivityPopupDisplay popup;
    public final Function1 onPopupClosed;

    public NegativeClickListener(ActivityPopupDisplay popup, PopupResultHandler onPopupClosed) {
        this.popup = popup;
        this.onPopupClosed = onPopupClosed;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
        onPopupClosed.invoke(Boolean.FALSE);
    }

}

/*
 * Closes an activity popup when the back key is released and reports the close to the result
 * handler as a non-OK outcome (false).
 */
package eventpopup;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.functions.Function1;

public final class BackKeyListener implements View.OnKeyListener {
    public final ActivityPopupDisplay popup;
    public final Function1 onPopupClosed;

    public BackKeyListener(ActivityPopupDisplay popup, PopupResultHandler onPopupClosed) {
        this.popup = popup;
        this.onPopupClosed = onPopupClosed;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every back key event is consumed; the popup closes on key release.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                popup.dismiss();
                onPopupClosed.invoke(Boolean.FALSE);
            }
            return true;
        } else {
            // Other keys are not consumed, so the view's normal key handling still applies to
            // them.
            return false;
        }
    }
}

package eventpopup;

import app.promo.PromoEvent;

/**
 * Shows a promo event popup and reports how it was closed through the handler.
 */
public interface EventPopupDialog {

    /**
     * @return true if shown, false if not shown
     */
    boolean show(PromoEvent event, PopupResultHandler onResult);

    void dismiss();
}

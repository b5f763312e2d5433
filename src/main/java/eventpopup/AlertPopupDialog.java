/*
 * Shows a promo event as a standard AlertDialog built from the event's title, message and button
 * labels, wiring every way of closing to the same result handler. The created dialog is kept so
 * that a later dismiss call can close it.
 */
package eventpopup;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.membership.dialog.ActionClickListener2;
import app.membership.dialog.ActionDismissListener;
import app.promo.PromoEvent;

import schedule.DialogUtils;

public final class AlertPopupDialog implements EventPopupDialog {
    public AlertDialog dialog;
    public final Activity activity;

    public AlertPopupDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean show(PromoEvent event, PopupResultHandler onResult) {
        PromoEvent.EventDialog eventDialog = event.getDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(eventDialog.getMessage());
        builder.setTitle(eventDialog.getTitle());

        // A button is added only when its label is non-empty, so an event with both labels empty
        // shows a dialog with no buttons.
        if (eventDialog.getOkBtn().length() > 0) {
            builder.setPositiveButton(eventDialog.getOkBtn(), new ActionClickListener2(1, onResult));
        }

        if (eventDialog.getCloseBtn().length() > 0) {
            builder.setNegativeButton(eventDialog.getCloseBtn(), new ActionDismissListener(1, onResult));
        }

        builder.setOnCancelListener(new PopupCancelListener(onResult));

        AlertDialog created = builder.create();
        DialogUtils.show(created, activity);
        dialog = created;

        return true;
    }

    /**
     * Does nothing if show has not been called yet, since the dialog field is still null.
     */
    @Override
    public final void dismiss() {
        AlertDialog current = dialog;
        if (current != null) {
            current.dismiss();
        }
    }
}

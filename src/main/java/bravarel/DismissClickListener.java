/*
 * Click handler that calls cancel rather than dismiss on its dialog, so any OnCancelListener set
 * on that dialog also runs.
 */
package bravarel;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final BravaRelDialog dialog;

    public DismissClickListener(BravaRelDialog bravaRelDialog) {
        this.dialog = bravaRelDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}

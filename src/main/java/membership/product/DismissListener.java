/*
 * Dialog button listener that only dismisses the dialog it belongs to, whichever button fired.
 */
package membership.product;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's own dialogs (theme 0 = the context's dialog theme).
 */
public class BaseAlertDialog extends AppCompatDialog {
    public BaseAlertDialog(Context context, int theme) {
        super(context, theme);
    }
}

/* Stand-in for the KT olleh in-app SDK: a payment dialog button's click listener. */
package com.kt.olleh.inapp.dialog;

import android.view.View;

public interface DialogOnClickListener extends View.OnClickListener {
}

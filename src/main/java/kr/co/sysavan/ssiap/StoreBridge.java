/*
 * Keeps at most one non-cancelable progress dialog and its message. save writes the message into
 * the state bundle only while the dialog is showing, and restore or onCreate shows it again from
 * that bundle.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * The progress message a store shows while it waits (for example during a restore); it is shown
 * again after the activity is recreated.
 */
public class StoreBridge {
	private static final String KEY_MESSAGE = "ssiap.progressMessage";

	private ProgressDialog dialog;
	private String message;

	public void show(Activity activity, String message) {
		// Drops any earlier dialog first, so only one is ever open.
		dismiss();
		this.message = message;
		dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
		// With the message cleared, a later save writes nothing, so a dismissed dialog does not
		// come back after recreation.
		message = null;
	}

	public void release() {
		dismiss();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public boolean isReady() {
		return isShowing();
	}

	public void restore(Activity activity, Bundle state) {
		// A null bundle, or one without the key, shows nothing.
		String saved = state == null ? null : state.getString(KEY_MESSAGE);
		if (saved != null) {
			show(activity, saved);
		}
	}

	public void onCreate(Activity activity, Bundle state) {
		restore(activity, state);
	}

	public void save(Bundle state) {
		if (isShowing()) {
			state.putString(KEY_MESSAGE, message);
		}
	}

	public void onSaveInstanceState(Bundle state) {
		save(state);
	}
}

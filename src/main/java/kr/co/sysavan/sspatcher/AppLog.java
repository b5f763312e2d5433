/*
 * Wraps Android's Log: info and error lines are always written, while debug lines are dropped
 * unless the static debugEnabled flag is on.
 */
package kr.co.sysavan.sspatcher;

import android.util.Log;

/**
 * The stores' log; debug lines only while debugEnabled.
 */
public class AppLog {
	/**
	 * Off by default, and public, so any code may switch it at run time.
	 */
	public static boolean debugEnabled = false;

	public static void debug(String tag, String message) {
		if (debugEnabled) {
			Log.d(tag, message);
		}
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void error(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}
}

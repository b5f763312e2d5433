/* Stand-in for the KT olleh in-app SDK: its payment session state (called members only). */
package com.kt.olleh.inapp.Config;

public class Config {
	public static boolean timerActive = false;
	public static String sessionValue = "";
}

/* Stand-in for the KT olleh in-app SDK: field text of its replies (called members only). */
package com.kt.olleh.inapp.util;

public class Util {
	/** Appends "name=value", separated from what is already there by ", ". */
	public static void appendField(StringBuffer buffer, String name, String value) {
		if (buffer.length() > 0) {
			buffer.append(", ");
		}
		buffer.append(name).append('=').append(value);
	}
}

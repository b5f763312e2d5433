/*
 * Shared constants: three mode strings and three zero-based mode indices.
 */
package com.kt.olleh.inapp;

public interface ILibMode {
	String MODE_SP = "SP";
	String MODE_SOIP = "SoIP";
	String MODE_KPAD = "KPAD";

	int MODE_FIRST = 0;
	int MODE_SECOND = 1;
	int MODE_THIRD = 2;
}

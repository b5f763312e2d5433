/* Stand-in for the KT olleh in-app SDK: the id of the payment dialog showing (-1: none). */
package com.kt.olleh.inapp;

public class Purchase {
	public static int dialogState = -1;
}

/* Stand-in for the Naver in-app SDK: the current SDK callback, which gives the login's return URL (none here). */
package com.nhn.a.a;

public class c {
	private static c current;

	public static void a(c callback) {
		current = callback;
	}

	public static c a() {
		return current;
	}

	public String b() {
		return "";
	}
}

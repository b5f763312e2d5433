/* Stand-in for the Naver in-app SDK: the login page's address part (none here). */
package com.nhn.a.a.a.a;

public class a {
	public static void a() {
	}

	public static String b() {
		return "";
	}
}

/* Stand-in for the Naver in-app SDK: its exception, with the error code. */
package com.nhn.a.a.a.b;

import com.nhn.a.a.e;

public class a extends Exception {
	private final e code;

	public a(e code, String message) {
		super(message);
		this.code = code;
	}

	public e a() {
		return code;
	}
}

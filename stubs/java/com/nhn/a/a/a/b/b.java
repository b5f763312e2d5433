/* Stand-in for the Naver in-app SDK: the exception of a bad request. */
package com.nhn.a.a.a.b;

import com.nhn.a.a.e;

public class b extends a {
	public b(e code, String message) {
		super(code, message);
	}
}

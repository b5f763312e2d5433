/* Stand-in for the Naver in-app SDK: the HTTP headers of its web pages. */
package com.nhn.a.a;

import java.util.HashMap;
import java.util.Map;

public class f {
	private static final Map<String, String> headers = new HashMap<>();

	public static void a(String appCode, String type) {
		headers.put("appCode", appCode);
		headers.put("iapType", type);
	}

	public static Map<String, String> a() {
		return new HashMap<>(headers);
	}
}

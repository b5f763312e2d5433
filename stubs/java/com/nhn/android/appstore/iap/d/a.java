/* Stand-in for the Naver in-app SDK: one answer of the Naver App Store (its content, signature and error code). */
package com.nhn.android.appstore.iap.d;

public class a {
	private final String content;
	private final String signature;
	private final Code code;

	public a(String code, String content, String signature) {
		this.code = new Code(code);
		this.content = content;
		this.signature = signature;
	}

	public Code a() {
		return code;
	}

	public String b() {
		return content;
	}

	public String d() {
		return signature;
	}

	public static class Code {
		private final String value;

		Code(String value) {
			this.value = value;
		}

		public String b() {
			return value;
		}
	}
}

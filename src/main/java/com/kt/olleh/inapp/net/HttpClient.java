/*
 * Every member is private and static, and each helper returns null or zero, so other classes
 * cannot call into it.
 */
package com.kt.olleh.inapp.net;

import org.apache.http.HttpResponse;

/**
 * Http 호출을 담당하는 클래스
 */
public class HttpClient {
	private HttpClient() {
	}
	
	private static HttpClient newInstance() {
		return new HttpClient();
	}
	
	private static HttpResponse requestResponse() {
		return null;
	}
	
	private static HttpResponse retryResponse() {
		return null;
	}
	
	private static HttpResponse fallbackResponse() {
		return null;
	}
	
	private static int getStatusCode() {
		return 0;
	}
}

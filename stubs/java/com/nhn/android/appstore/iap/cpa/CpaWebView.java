/* Stand-in for the Naver in-app SDK: the web view of the CPA login page. */
package com.nhn.android.appstore.iap.cpa;

import android.app.Activity;
import android.webkit.WebView;

import com.nhn.a.a.a_2;

public class CpaWebView extends WebView {
	public CpaWebView(Activity activity, a_2 listener) {
		super(activity);
	}
}

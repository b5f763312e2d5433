/*
 * Activity that shows a CpaWebView and loads a login page into it. onCreate takes an a_2 listener
 * from the intent's NIAPCPAActivityEventListenerBridge extra and builds the web view with it. It
 * then builds the login URL from sdkCallback.b() and loads it, with f.a() as the second argument.
 * When a com.nhn.a.a.a.b.a exception is raised, the error is logged, passed to the listener if one
 * was obtained, and the activity finishes.
 */
package com.nhn.android.appstore.iap.cpa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.nhn.a.a.a_2;

public class NIAPCPAActivity extends Activity
{
	private static final String INAPP_TYPE = "INAPP";
	private CpaWebView cpaWebView = null;
	private a_2 eventListener = null;

	private String appCode;

	private com.nhn.a.a.c sdkCallback;

	/**
	 * com.nhn.a.a.a.a.a.a() runs before b() is read, and the return URL is appended last, after
	 * the value of b().
	 */
	private static String buildLoginUrl(String returnUrl) {
		com.nhn.a.a.a.a.a.a();
		return "https://nid.naver.com/nidlogin.login?svctype=262144&url=" + com.nhn.a.a.a.a.a.b() + returnUrl;
	}

	/**
	 * Runs the same URL-building and loading steps as the second half of onCreate, throwing when
	 * the return URL is empty.
	 */
	private void loadLoginPage() throws com.nhn.a.a.a.b.b {
		this.appCode = getIntent().getStringExtra("appCode");
		String returnUrl = this.sdkCallback.b();
		if (returnUrl.equals(""))
			throw new com.nhn.a.a.a.b.b(com.nhn.a.a.e.INVALID_PARAMETERS, "InAppCpaActivity event listener is null!");
		com.nhn.a.a.f.a(this.appCode, "INAPP");
		this.cpaWebView.loadUrl(buildLoginUrl(returnUrl), com.nhn.a.a.f.a());
	}

	/**
	 * Runs the same listener and web view setup as the first half of onCreate, throwing when the
	 * bridge holds no listener.
	 */
	private void initView() throws com.nhn.a.a.a.b.b {
		this.eventListener = ((NIAPCPAActivityEventListenerBridge)getIntent().getParcelableExtra("EVENT_LISTENER_BRIDGE")).getListener();
		if (this.eventListener == null) {
			throw new com.nhn.a.a.a.b.b(com.nhn.a.a.e.SDK_PROCESSING_ERROR, "InAppCpaActivity event listener is null!");
		}
		com.nhn.a.a.c.a(new SdkCallback());
		this.sdkCallback = com.nhn.a.a.c.a();
		this.cpaWebView = new CpaWebView(this, this.eventListener);
		this.cpaWebView.setVisibility(0);
		setContentView(this.cpaWebView);
	}

	/**
	 * Reads the bridge from the intent again on every call instead of using the eventListener
	 * field.
	 */
	private a_2 getEventListener()
	{
		return ((NIAPCPAActivityEventListenerBridge)getIntent().getParcelableExtra("EVENT_LISTENER_BRIDGE")).getListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try {
			// The extra stored under EVENT_LISTENER_BRIDGE must be a
			// NIAPCPAActivityEventListenerBridge for this cast to succeed.
			this.eventListener = ((NIAPCPAActivityEventListenerBridge)getIntent().getParcelableExtra("EVENT_LISTENER_BRIDGE")).getListener();
			if (this.eventListener == null) {
				throw new com.nhn.a.a.a.b.b(com.nhn.a.a.e.SDK_PROCESSING_ERROR, "InAppCpaActivity event listener is null!");
			}
			// A new SdkCallback goes to c.a before sdkCallback is read back from c.a(); that
			// object's b() supplies the return URL below.
			com.nhn.a.a.c.a(new SdkCallback());
			this.sdkCallback = com.nhn.a.a.c.a();
			this.cpaWebView = new CpaWebView(this, this.eventListener);
			// 0 is View.VISIBLE.
			this.cpaWebView.setVisibility(0);
			setContentView(this.cpaWebView);

			this.appCode = getIntent().getStringExtra("appCode");
			String returnUrl = this.sdkCallback.b();
			// An empty return URL aborts before any page is loaded.
			if (returnUrl.equals("")) {
				throw new com.nhn.a.a.a.b.b(com.nhn.a.a.e.INVALID_PARAMETERS, "InAppCpaActivity event listener is null!");
			}
			// f.a(appCode, "INAPP") runs before f.a() is read for loadUrl; appCode is null when
			// the intent carries no appCode extra.
			com.nhn.a.a.f.a(this.appCode, "INAPP");
			this.cpaWebView.loadUrl(buildLoginUrl(returnUrl), com.nhn.a.a.f.a());
		} catch (com.nhn.a.a.a.b.a error) {
			Log.e("InAppCpaActivity", "InAppCpaActivity onCreate() error has occured!", error);
			// The listener itself may be the missing piece that caused the error
			if (this.eventListener != null) {
				this.eventListener.a(error.a());
			}
			// The activity finishes only on error; on success it stays on the web view.
			finish();
		}
	}
}

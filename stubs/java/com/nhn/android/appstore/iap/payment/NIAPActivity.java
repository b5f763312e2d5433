/*
 * Stand-in for the Naver in-app SDK: the payment activity a store extends. The Naver App Store is not here, so every
 * payment and licence query is refused (answered on the main thread through d(...) / LicenseCallback.onError).
 */
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.appstore.iap.d.a;

public abstract class NIAPActivity extends Activity {
	static final String NOT_INSTALLED = "{\"code\":\"NOT_INSTALLED\",\"message\":\"Naver App Store is not installed.\"}";

	private final Handler main = new Handler(Looper.getMainLooper());
	public final Licenses b = new Licenses();

	public interface LicenseCallback {
		void onLicenses(a result);

		void onError(a result);
	}

	public class Licenses {
		public void a(final LicenseCallback callback) {
			main.post(() -> callback.onError(refusal()));
		}
	}

	private static a refusal() {
		return new a("NOT_INSTALLED", NOT_INSTALLED, "{}");
	}

	protected void a(String appCode, String iapKey) {
	}

	protected void a(String productCode, int price, String payload) {
		main.post(() -> d(refusal()));
	}

	public abstract void a(a result);

	public abstract void b(a result);

	public abstract void c(a result);

	public abstract void d(a result);

	public abstract void b_();

	public abstract void c_();

	public abstract void d_();
}

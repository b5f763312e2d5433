/*
 * A purchase screen for Naver's NStore billing, built on NIAPActivity. purchase builds a JSON
 * payload, turns the display price into an integer and starts payment through the inherited
 * a(...). The library callbacks parse the JSON in each result and check its signature against
 * publicKey. On success they grant items or licenses through LicenseRecorder and store an outcome
 * with setResult. finishPurchase then reports that outcome to StoreManager exactly once, on the
 * main thread. The busy flag links the two: once it is set, further outcomes are ignored until
 * purchase or restoreAll clears it. When NaverLogin is enabled, purchase and restore also pass
 * through NaverLogin requests.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nhn.android.appstore.iap.d.a;
import com.nhn.android.appstore.iap.payment.NIAPActivity;

import java.util.Collection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kr.co.sysavan.ssiap.data.LicenseRecorder;
import kr.co.sysavan.sspatcher.AnalyticsLogger;
import kr.co.sysavan.sspatcher.AppLog;

public class NStore extends NIAPActivity implements StoreCallback {

	/**
	 * onCreate picks one of these two keys: debugKey, unless StoreConfig.useReleaseKey is set.
	 */
	private String debugKey = "YOUR_NSTORE_IAP_KEY";
	private String releaseKey = "YOUR_NSTORE_RELEASE_IAP_KEY";
	/**
	 * Passed, together with the signed content and its signature, to every signature check in this
	 * class.
	 */
	private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC" + "Kdu7pUW3yyDd/JkidgGZgPIVzY8w24SYL"
			+ "Hv3SbXBXTBX4Mt2gNSL07ocp+QeeS4c" + "lVd8zj6KW557xs8lPAZxfXCi1Rjdsy9M"
			+ "iWHg5a+k67Ca38pf9vor1/qD6ZLK94AaX" + "ggriCt9zzXzSFUIaGWd6i3Qta3ET3ZoOw"
			+ "xxVYOSkQwIDAQAB";

	/**
	 * Used by finishPurchase to move reporting onto the UI thread when it is called from another
	 * thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final String logTag = "NStore";

	private LicenseRecorder licenseRecorder = null;
	/**
	 * These defaults mean that if finishPurchase runs before any setResult, it reports ERROR_ETC
	 * with a null message.
	 */
	private PurchaseResult lastResult = PurchaseResult.ERROR_ETC;
	private String lastMessage = null;

	/**
	 * 상품구매 화면이 닫혔고, 결과를 이미 전달했다. 이후의 setResult / finishPurchase() 요청은 무시한다.
	 */
	boolean busy = false;
	private StoreBridge stateHelper = new StoreBridge();

	/**
	 * Expects {"receipt":{"approvalStatus","productCode","paymentSeq"}}. Only a case-insensitive
	 * "APPROVED" adds one unit of productCode with DEFAULT_EXPIRE and records the purchase under
	 * paymentSeq. A missing key throws inside the try, and nothing is granted.
	 */
	private void grantPurchase(String receipt) {
		try {
			JSONObject jsonobj = new JSONObject(receipt);
			JSONObject jsonbody = jsonobj.getJSONObject("receipt");
			String status = jsonbody.getString("approvalStatus");
			String productCode = jsonbody.getString("productCode");
			String paymentSeq = jsonbody.getString("paymentSeq");

			if (status.equalsIgnoreCase("APPROVED")) {

				Date expire = LicenseRecorder.DEFAULT_EXPIRE;
				if (licenseRecorder == null) {
					licenseRecorder = (LicenseRecorder) StoreManager.getInstance().getRecorder();
				}
				licenseRecorder.addItem(productCode, 1, expire);
				licenseRecorder.addPurchase(paymentSeq, productCode, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Once busy is true, calls are ignored, so the first reported outcome cannot be overwritten.
	 */
	void setResult(PurchaseResult r, String message) {
		if (!busy) {
			lastResult = r;
			lastMessage = message;
		}
	}

	/**
	 * Each APPROVED entry in "licenses" is granted. For example, [APPROVED A, CANCELED B] grants
	 * only A. A malformed entry ends the loop, but the entries before it stay granted.
	 */
	private void grantLicenses(String responseBody) {
		try {
			JSONObject jsonobj = new JSONObject(responseBody);
			JSONArray jsonArray = jsonobj.getJSONArray("licenses");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonbody = jsonArray.getJSONObject(i);

				String status = jsonbody.getString("licenseStatusType");
				String productCode = jsonbody.getString("productCode");
				String paymentSeq = jsonbody.getString("paymentSeq");

				if (status.equalsIgnoreCase("APPROVED")) {

					Date expire = LicenseRecorder.DEFAULT_EXPIRE;
					if (licenseRecorder == null) {
						licenseRecorder = (LicenseRecorder) StoreManager.getInstance().getRecorder();
					}
					licenseRecorder.addItem(productCode, 1, expire);
					licenseRecorder.addPurchase(paymentSeq, productCode, null);
				}
			}
		} catch (Exception e) {
		}
	}

	private void verifyReceipt(a result) {

		String signatuedContent = result.b();
		String signature;
		try {
			signature = new JSONObject(result.d()).getString("signature");
		} catch (JSONException e) {
			Log.e("NStore", "error has occred while parsing json!");
			// This early return skips finishPurchase, so no outcome is reported from this path.
			return;
		}

		// The boolean returned for publicKey, content and signature decides between granting with
		// SUCCESS and ERROR_ETC.
		boolean isReliable_sample_method_1 = com.nhn.android.appstore.iap.g.b.a(publicKey, signatuedContent, signature);

		if (isReliable_sample_method_1) {
			grantLicenses(signatuedContent);
			setResult(PurchaseResult.SUCCESS, null);
		} else {
			setResult(PurchaseResult.ERROR_ETC, null);
		}

		finishPurchase();
	}

	@Override
	public final void consumeItems(Collection<ItemResult> items) {
		throw new IllegalStateException("Not supported yet");
	}

	/**
	 * On the main thread, busy is swapped to true and only the caller that saw it false ends the
	 * transaction and notifies. For example, of two calls, the second finds oldState true and does
	 * nothing. Calls from other threads post a MainThreadFinisher instead.
	 */
	final void finishPurchase() {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			boolean oldState = busy;
			busy = true; // 다른 호출들은 무시한다
			if (!oldState) {
				StoreManager.getInstance().endTransaction();
				StoreManager.getInstance().notifyResult(lastResult, lastMessage);
			}
		} else {
			mainHandler.post(new MainThreadFinisher(this));
		}
	}

	/**
	 * Grants the current request's product under its orderId and payload, then sends an "rb_btn"
	 * analytics event. It needs licenseRecorder, which onCreate sets, and a current request in
	 * StoreManager.
	 */
	final void handleRollback() {
		PurchaseRequest currentRequest = StoreManager.getInstance().getCurrentRequest();
		Date expire = LicenseRecorder.DEFAULT_EXPIRE;
		licenseRecorder.addItem(currentRequest.productId, 1, expire);
		licenseRecorder.addPurchase(currentRequest.orderId, currentRequest.productId, currentRequest.payload);

		try {
			JSONObject obj = new JSONObject();
			obj.put("event", "rb_btn");
			obj.put("uid", currentRequest.uid);
			obj.put("time", AnalyticsLogger.now());
			AnalyticsLogger.getInstance().send(obj.toString());
		} catch (JSONException e) {
			AppLog.error(logTag, "", e);
		}
	}

	// Payment completed: verify the signature, then grant the item.
	@Override
	public final void a(a result) {

		String signatuedContent = result.b();
		String signature;
		// Starts as false, so a JSON failure is treated the same as a failed signature check.
		boolean isReliable_sample_method_1 = false;
		try {
			signature = new JSONObject(result.d()).getString("signature");
			isReliable_sample_method_1 = com.nhn.android.appstore.iap.g.b.a(publicKey, signatuedContent, signature);
		} catch (JSONException e) {
		}

		if (!isReliable_sample_method_1) {
			setResult(PurchaseResult.ERROR_ETC, null);
			finishPurchase();
			return;
		}

		// This branch grants from the receipt and hands off to a NaverLogin request; it calls
		// neither setResult nor finishPurchase here.
		if (NaverLogin.enabled) {
			grantPurchase(signatuedContent);
			NaverLogin.requestType = RequestType.PURCHASE;
			NaverLogin.refresh();
			NaverLogin.request(new PurchaseLoginCallback(this));
		} else {
			// Without NaverLogin, the grant uses the current request's orderId, which b() stored
			// from the payment result.
			handleRollback();
			setResult(PurchaseResult.SUCCESS, null);
			finishPurchase();
		}
	}

	@Override
	public final void purchase(PurchaseRequest r, JSONObject incustom) {
		// Cleared at the start so this purchase's outcome can be recorded and reported.
		busy = false;
		JSONObject custom = new JSONObject();
		try {
			custom.put("uid", r.uid);
			custom.put("store", "nstore");
			custom.put("etcdata", incustom);
		} catch (Exception e) {
			AppLog.error(logTag, "---", e);
		}
		r.payload = custom.toString();

		// A missing login is reported before any payment starts.
		if (NaverLogin.enabled) {
			if (!NaverLogin.isLoggedIn()) {
				setResult(PurchaseResult.ERROR_NAVER_ACCOUNT_NOT_EXIST, null);
				finishPurchase();
				return;
			}
		}
		// Removes spaces, commas, dots, "$" and the two escaped characters before parsing. For
		// example, "1,200" becomes 1200 and "$0.99" becomes 99. Any other leftover character makes
		// Integer.parseInt throw NumberFormatException.
		String price = r.price;
		if (price.contains(" "))
			price = price.replaceAll(" ", "");
		if (price.contains(","))
			price = price.replaceAll(",", "");
		if (price.contains("."))
			price = price.replace(".", "");
		if (price.contains("$"))
			price = price.replace("$", "");
		if (price.contains("\uffe5"))
			price = price.replaceAll("\uffe5", "");
		if (price.contains("\u20a9"))
			price = price.replaceAll("\u20a9", "");
		int p = Integer.parseInt(price);

		// The product id, the integer price and an empty string go to the inherited a(...).
		a(r.productId, p, "");
	}

	@Override
	public final void finishActivity() {
		finish();
	}

	// Receives the payment sequence of the current request.
	@Override
	public final void b(a result) {
		PurchaseRequest currentRequest = StoreManager.getInstance().getCurrentRequest();

		String paymentSeq;
		try {
			// The payment result's "paymentSeq" becomes the request's orderId, which
			// handleRollback later records. If parsing fails, orderId is left unchanged.
			paymentSeq = new JSONObject(result.b()).getString("paymentSeq");
			currentRequest.orderId = paymentSeq;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void b_() {
	}

	// Purchase cancelled by the user.
	@Override
	public final void d_() {
		PurchaseRequest currentRequest = StoreManager.getInstance().getCurrentRequest();
		try {
			JSONObject obj = new JSONObject();
			// The cancel path logs an "lb_btn" analytics event with the uid before reporting
			// ERROR_PURCHASE_CANCEL.
			obj.put("event", "lb_btn");
			obj.put("uid", currentRequest.uid);
			obj.put("time", AnalyticsLogger.now());
			AnalyticsLogger.getInstance().send(obj.toString());
		} catch (JSONException e) {
			AppLog.error(logTag, "", e);
		}
		setResult(PurchaseResult.ERROR_PURCHASE_CANCEL, null);
		finishPurchase();
	}

	// Payment error: report the server message when available.
	@Override
	public final void d(a result) {
		// With a null result, an empty message is reported. Otherwise the fixed default message is
		// used unless the JSON has both "code" and "message"; getString("code") throws when it is
		// absent, which keeps the default.
		String errMsg = "";

		if (result != null) {
			result.a().b();
			errMsg = "알 수 없는 오류가 발생하였습니다.";

			try {
				JSONObject resData = new JSONObject(result.b());
				resData.getString("code");
				errMsg = resData.getString("message");
			} catch (Exception e) {
			}
		}
		setResult(PurchaseResult.ERROR_ETC, errMsg);
		finishPurchase();
	}

	// License list received: verify the signature and grant the licenses.
	@Override
	public final void c(a result) {

		String signatuedContent = result.b();
		String signature;
		try {
			signature = new JSONObject(result.d()).getString("signature");
		} catch (JSONException e) {
			Log.e("NStore", "error has occred while parsing json!");
			// As in verifyReceipt, a parse failure returns without reporting any outcome.
			return;
		}

		boolean isReliable = com.nhn.android.appstore.iap.g.b.a(publicKey, signatuedContent, signature);
		if (isReliable) {
			grantLicenses(signatuedContent);
			setResult(PurchaseResult.SUCCESS, null);
		} else {
			setResult(PurchaseResult.ERROR_ETC, null);
		}

		finishPurchase();
	}

	@Override
	public final void c_() {

	}

	@Override
	public final void restoreOne(String productID) {
		throw new IllegalStateException("Deprecated");
	}

	@Override
	public final void restoreWithMessage(String comment) {
		stateHelper.show(this, comment);
	}

	@Override
	public final void restoreAll() {
		// With NaverLogin enabled, the event is set to RESTORE and busy is cleared. There are
		// three cases: no login and no account reports an error; an account without a login uses
		// RestoreCallback; a logged-in user uses RestoreWithAccountCallback.
		if (NaverLogin.enabled) {
			StoreManager.getInstance().setPurchaseEvent(PurchaseEvent.RESTORE);
			busy = false;
			if (!NaverLogin.isLoggedIn()) {
				if (!NaverLogin.hasAccount()) {
					setResult(PurchaseResult.ERROR_NAVER_ACCOUNT_NOT_EXIST, null);
					finishPurchase();
				} else {
					NaverLogin.requestType = RequestType.RESTORE;
					NaverLogin.refresh();
					NaverLogin.request(new RestoreCallback(this));
				}
			} else {
				NaverLogin.requestType = RequestType.RESTORE;
				NaverLogin.refresh();
				NaverLogin.request(new RestoreWithAccountCallback(this));
			}

		} else {
			// This branch sets no RESTORE event and does not clear busy before calling the
			// inherited b.a(...).
			this.b.a(new LicenseRestoreCallback(this));
		}
	}

	@Override
	public final void releaseHelper() {
		stateHelper.release();
	}

	@Override
	public final boolean isReady() {
		return stateHelper.isReady();
	}

	@Override
	public Activity getActivityRef() {
		return this;
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		StoreManager.getInstance().setStore(this);

		licenseRecorder = (LicenseRecorder) StoreManager.getInstance().getRecorder();
		stateHelper.onCreate(this, b);

		if (!StoreConfig.useReleaseKey) {
			a(StoreConfig.naverAppCode, debugKey);
		} else {
			a(StoreConfig.naverAppCode, releaseKey);
		}

		// At creation, an existing Naver account is refreshed with request type NONE, so no
		// purchase or restore follows from it.
		if (NaverLogin.enabled) {
			if (NaverLogin.hasAccount()) {
				NaverLogin.requestType = RequestType.NONE;
				NaverLogin.refresh();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// StoreManager is told only when the activity is actually closing.
		if (isFinishing()) {
			StoreManager.getInstance().onStoreClosing();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StoreManager.getInstance().onStoreResumed();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		AppLog.info(logTag, "onSaveInstanceState");
		stateHelper.onSaveInstanceState(bundle);
	}
}

/*
 * startSetup checks only that the Play billing service resolves, and marks setup done. queryItems
 * answers ERROR_SYSTEM_ERROR whether or not setup ran; its message says which.
 * handleActivityResult answers the listener given to setListener, so setListener must come before
 * a purchase result arrives. setupDone survives recreation through saveState and the constructor's
 * bundle.
 */
package kr.co.sysavan.ssiap.iab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import kr.co.sysavan.ssiap.PurchaseResult;

/**
 * Google Play In-app Billing v3 for GoogleStore. The v3 service interface is not part of this
 * source, so setup, item queries and purchases answer that billing is unavailable; a purchase
 * result that comes back to the activity counts only with a signature that the app's key verifies.
 */
public class IabPurchaseHelper {
	/**
	 * Purchase results must come back with this request code; results with other codes are left to
	 * the caller.
	 */
	public static final int REQUEST_CODE = 10001;
	private static final String TAG = "IabPurchaseHelper";
	private static final String SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String KEY_SETUP_DONE = "iab.setupDone";

	private final Activity activity;
	private final String publicKey;
	private SetupListener listener;
	private boolean debugLogging;
	private boolean setupDone;

	public IabPurchaseHelper(Activity activity, String publicKey, Bundle state) {
		this.activity = activity;
		this.publicKey = publicKey;
		// A null bundle, or one without the key, starts not set up.
		this.setupDone = state != null && state.getBoolean(KEY_SETUP_DONE, false);
	}

	public void setListener(SetupListener listener) {
		this.listener = listener;
	}

	public void enableDebugLogging(boolean enabled) {
		debugLogging = enabled;
	}

	public void startSetup(SetupListener done) {
		Intent service = new Intent(SERVICE_ACTION).setPackage("com.android.vending");
		// No service for the bind action in the Play package means no billing. The callback hears
		// ERROR_SYSTEM_ERROR and setupDone is left as it was.
		if (activity.getPackageManager().queryIntentServices(service, 0).isEmpty()) {
			log("billing service not found");
			done.onResult(PurchaseResult.ERROR_SYSTEM_ERROR, "Billing service unavailable on device.");
			return;
		}
		// Set before the callback, so a query made from inside it already sees setup done.
		setupDone = true;
		done.onResult(PurchaseResult.SUCCESS, null);
	}

	public void queryItems(boolean details, List<String> skus, SetupListener done) {
		log("queryItems " + skus);
		done.onResult(PurchaseResult.ERROR_SYSTEM_ERROR, setupDone ? "In-app Billing v3 is not available." : "IAB helper is not set up.");
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			// false tells the caller the result was not meant for this helper.
			return false;
		}
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Cancel is checked before the signature, so a cancelled or failed flow never reaches
		// verify.
		if (resultCode != Activity.RESULT_OK) {
			listener.onResult(PurchaseResult.ERROR_PURCHASE_CANCEL, null);
		} else if (!verify(purchaseData, signature)) {
			listener.onResult(PurchaseResult.ERROR_ETC, "Signature verification failed.");
		} else {
			// The raw purchase JSON is handed on as the message.
			listener.onResult(PurchaseResult.SUCCESS, purchaseData);
		}
		return true;
	}

	private boolean verify(String purchaseData, String signature) {
		// A missing extra, or an empty or null key, fails every check.
		if (purchaseData == null || signature == null || publicKey == null || publicKey.isEmpty()) {
			return false;
		}
		try {
			// The key is read as a Base64 X.509 RSA public key; the signature is SHA1withRSA over
			// the UTF-8 bytes of the purchase JSON.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(purchaseData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.w(TAG, "verify", e);
			return false;
		}
	}

	public void saveState(Bundle state) {
		state.putBoolean(KEY_SETUP_DONE, setupDone);
	}

	public void dispose() {
		// After dispose the helper reads as not set up, and setListener is needed again before
		// another purchase result.
		setupDone = false;
		listener = null;
	}

	private void log(String message) {
		// Debug lines appear only after enableDebugLogging(true).
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}
}

/*
 * A purchase screen for Google in-app billing that supports only countable items. purchase builds
 * a JSON developer payload, stores it on the request, marks the store event as a purchase and
 * queries the single product through IabPurchaseHelper; the flow then continues in
 * PurchaseCallback. The activity lifecycle drives setup. onCreate registers the activity with
 * StoreManager, builds the helper and restores saved state. onResume starts helper setup while
 * setupState is Ready, and onActivityResult hands results to the helper first. After the activity
 * has been stopped, each onStart schedules timeoutTask; a finishing onPause cancels it.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

import kr.co.sysavan.ssiap.data.PurchaseRecorder;
import kr.co.sysavan.ssiap.iab.IabPurchaseHelper;
import kr.co.sysavan.ssiap.iab.SetupListener;
import kr.co.sysavan.sspatcher.AppLog;

public class GoogleStore extends Activity implements StoreCallback {
	static final int requestCode = 10001;
	private static final String logTag = "GoogleStoreCompat";
	/**
	 * Static and bound to the main looper, so timeoutTask runs on the UI thread; onPause removes
	 * the same Runnable instance that onStart posts.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());
	PurchaseRecorder purchaseRecorder;



	/**
	 * Only onStop sets this, and onCreate may restore it from the saved Bundle; while it is true,
	 * every onStart posts the timeout again.
	 */
	boolean stopped = false;
	StoreBridge stateHelper = new StoreBridge();
	/**
	 * Saved and restored by ordinal, so reordering the SetupState3 constants changes what a saved
	 * state means on recreation.
	 */
	SetupState3 setupState = SetupState3.Ready;

	IabPurchaseHelper iabHelper;
	Runnable timeoutTask = new TimeoutTask(this);
	SetupListener setupListener = new GoogleSetupListener(this);

	/**
	 * 600000 ms is the ten-minute delay before timeoutTask runs after a restart.
	 */
	public final static long timeoutMillis = 600000L;

	@Override
	public final void consumeItems(Collection<ItemResult> items) {
		throw new IllegalStateException("Not support consume()");
	}

	@Override
	public final void purchase(PurchaseRequest r, JSONObject incustom) {
		// Non-countable types throw before the payload, the purchase event or the query are
		// touched.
		if (r.itemType != ItemType.COUNTABLE_ITEM) {
			throw new IllegalStateException("Only support countable item");
		}

		// For example, uid "u1" and incustom {"k":1} give
		// {"uid":"u1","store":"googlemarket","etcdata":{"k":1}}.
		JSONObject custom = new JSONObject();
		try {
			custom.put("uid", r.uid);
			custom.put("store", "googlemarket");
			custom.put("etcdata", incustom);
		} catch (Exception e) {
		}
		final String developerPayload = custom.toString();
		// Kept on the request object so PurchaseCallback, which receives r, can read it.
		r.payload = developerPayload;

		StoreManager.getInstance().setPurchaseEvent(PurchaseEvent.PURCHASE);

		ArrayList<String> sku = new ArrayList<String>();
		sku.add(r.productId);

		// The single product is wrapped in a list because the helper queries by a list of SKUs.
		iabHelper.queryItems(false, sku, new PurchaseCallback(this, r));
	}

	@Override
	public final void finishActivity() {
		finish();
	}

	@Override
	public final void restoreOne(String productId) {
		throw new IllegalStateException("Not support restoreOne()");
	}

	@Override
	public final void restoreWithMessage(String comment) {
		stateHelper.show(this, comment);
	}

	@Override
	public final Activity getActivityRef() {
		return this;
	}

	@Override
	public final void restoreAll() {
		throw new IllegalStateException("Not support restoreAll()");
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
	protected void onActivityResult(int r, int r1, Intent i) {
		AppLog.debug(logTag, "onActivityResult(" + r + "," + r1 + "," + i);
		// The helper gets the first chance at the result; anything it rejects goes to super and is
		// reported as ERROR_ETC with no message.
		boolean handled = iabHelper.handleActivityResult(r, r1, i);
		if (!handled) {
			// not handled by the billing helper
			super.onActivityResult(r, r1, i);
			StoreManager.getInstance().notifyResult(PurchaseResult.ERROR_ETC, null);
		} else {
			AppLog.debug(logTag, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		AppLog.info(logTag, "onConfigurationChanged " + config.toString());
	}

	@Override
	protected void onCreate(Bundle b) {

		AppLog.info(logTag, "onCreate " + b);

		Window w = getWindow();
		if (w != null) {
			// requestWindowFeature has to run before content is set, so it comes ahead of
			// super.onCreate.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			w.setBackgroundDrawable(null);
		}
		super.onCreate(b);

		StoreManager.getInstance().setStore(this);

		// The Bundle lets the helper restore what saveState wrote in onSaveInstanceState.
		iabHelper = new IabPurchaseHelper(this, StoreConfig.googlePublicKey, b);
		iabHelper.setListener(setupListener);
		iabHelper.enableDebugLogging(AppLog.debugEnabled);

		// The recorder must be a PurchaseRecorder; any other type makes this cast throw
		// ClassCastException.
		purchaseRecorder = (PurchaseRecorder) StoreManager.getInstance().getRecorder();
		stateHelper.onCreate(this, b);

		// State Restore.
		if (b != null) {
			// Recreate
			stopped = b.getBoolean("mFlagOnStop", false);
			// A missing key defaults to ordinal 0, the first SetupState3 constant.
			setupState = SetupState3.values()[b.getInt("mSetupState", 0)];
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.info(logTag, "onDestory");

		if (iabHelper != null) {
			iabHelper.dispose();
		}
		// Cleared after dispose, so any later use of iabHelper throws NullPointerException.
		iabHelper = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLog.info(logTag, "onPause " + isFinishing());
		// Only a real close cancels the pending timeout and tells StoreManager; a plain pause
		// keeps both.
		if (isFinishing()) {
			mainHandler.removeCallbacks(timeoutTask);
			StoreManager.getInstance().onStoreClosing();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Moving to StartSetup straight away keeps later resumes from starting setup a second
		// time.
		if (setupState == SetupState3.Ready) {
			setupState = SetupState3.StartSetup;
			iabHelper.startSetup(new SetupStarter(this));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		AppLog.info(logTag, "onSaveInstanceState");
		stateHelper.onSaveInstanceState(bundle);
		// Save States
		bundle.putBoolean("mFlagOnStop", stopped);
		bundle.putInt("mSetupState", setupState.ordinal());
		iabHelper.saveState(bundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (stopped) {
			AppLog.info(logTag, "onStart");
			// This runs only when returning after onStop, so the first start never schedules the
			// timeout.
			mainHandler.postDelayed(timeoutTask, timeoutMillis);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

}

/*
 * A purchase screen for the OZ store, built on LguIAPLib. A static OzCallback is created by the
 * first onCreate and shared by all later instances. Each onCreate builds a new client bound to
 * that callback and points the callback's activity field at itself; a finishing onPause clears
 * that field. Purchase and both restore paths follow the same steps: clear the callback's done
 * flag, check the network, and either report ERROR_TIMEOUT through the callback or call an
 * inherited library method. sharedCallback is null until an onCreate has run, so those calls
 * depend on it.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.feelingk.lguiab.LguIAPLib;

import java.util.Collection;
import java.util.Date;

import kr.co.sysavan.ssiap.data.DateFormats;
import kr.co.sysavan.sspatcher.AppLog;

import org.json.JSONObject;

public class OZStore extends LguIAPLib implements StoreCallback {

	static final String logTag = "OZStore";
	/**
	 * Static, so it outlives activity recreation. Before the first onCreate it is null, and
	 * purchase or restore would throw NullPointerException.
	 */
	static OzCallback sharedCallback = null;

	/**
	 * Rebuilt in each onCreate with ozAppId and sharedCallback, then passed to the inherited
	 * a(...).
	 */
	com.feelingk.lguiab.c.f lguClient = null;
	StoreBridge stateHelper = new StoreBridge();

	/**
	 * Produces "<formatted date>_<ozAppId>_<pid>". For example, ozAppId "APP1" and pid "gem10"
	 * give "<date>_APP1_gem10".
	 */
	private static String buildOrderId(String pid) {
		String date = DateFormats.orderDateFormat.format(new Date());
		return String.format("%s_%s_%s", date, StoreConfig.ozAppId, pid);
	}

	/**
	 * Wi-Fi always counts as available. Mobile counts only when its subtype is not
	 * NETWORK_TYPE_UNKNOWN. Anything else counts as unavailable, including no active network or a
	 * missing system service.
	 */
	private boolean isNetworkAvailable() {
		boolean available = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		if (connectivityManager != null && telephonyManager != null) {
			NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			if (ni == null) {
				available = false;
			} else {
				int type = ni.getType();
				int subtype = ni.getSubtype();

				boolean isEdge = false;
				if (subtype != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					isEdge = true;
				} else {
					isEdge = false;
				}

				if (type == ConnectivityManager.TYPE_WIFI) {
					available = true;
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					available = isEdge;
				} else {
					available = false;
				}
			}
		}
		return available;

	}

	@Override
	public final void consumeItems(Collection<ItemResult> item) {
		throw new IllegalStateException("Not supported yet");
	}

	@Override
	public final void purchase(PurchaseRequest r, JSONObject incustom) {
		AppLog.debug(logTag, "purchase :" + r.productId + " " + hashCode());
		// Cleared before any early return, so an offline failure is also delivered through the
		// callback.
		OZStore.sharedCallback.done = false;
		// A fresh order id is built for every purchase.
		r.orderId = buildOrderId(r.productId);

		JSONObject s = new JSONObject();
		try {
			s.put("uid", r.uid);
			s.put("store", "samsungstore");
			s.put("etcdata", incustom);
		} catch (Exception e) {
			AppLog.error(logTag, "---", e);
		}
		r.payload = s.toString();

		// Offline, ERROR_TIMEOUT is reported through the shared callback and the store library is
		// never called.
		if (!isNetworkAvailable()) {
			OZStore.sharedCallback.setResult(PurchaseResult.ERROR_TIMEOUT);
			OZStore.sharedCallback.finishPurchase();
			return;
		}

		// The casts on null choose which overload of the inherited a(...) is called.
		a(StoreConfig.ozAppId, r.productId, (String) null, (String) null);
	}

	@Override
	public final void finishActivity() {
		finish();
	}

	@Override
	public final void restoreOne(String productID) {
		PurchaseEvent e = PurchaseEvent.RESTORE;
		StoreManager.getInstance().setPurchaseEvent(e);
		sharedCallback.done = false;
		// Stored on the shared callback before the network check, so it is set even when the
		// restore fails offline.
		sharedCallback.restoreProductId = productID;
		if (!isNetworkAvailable()) {
			OZStore.sharedCallback.setResult(PurchaseResult.ERROR_TIMEOUT);
			OZStore.sharedCallback.finishPurchase();
			return;
		}
		c(productID);
	}

	@Override
	public final void restoreWithMessage(String comment) {
		stateHelper.show(this, comment);
	}

	@Override
	public final void restoreAll() {
		AppLog.debug(logTag, "restoreAll() ");
		PurchaseEvent e = PurchaseEvent.RESTORE;
		StoreManager.getInstance().setPurchaseEvent(e);
		sharedCallback.done = false;
		if (!isNetworkAvailable()) {
			OZStore.sharedCallback.setResult(PurchaseResult.ERROR_TIMEOUT);
			OZStore.sharedCallback.finishPurchase();
			return;
		}

		// The inherited f() is reached only after the event is set and the network check passes.
		f();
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
		Window w = getWindow();
		if (w != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			w.setBackgroundDrawable(null);
		}
		super.onCreate(b);

		StoreManager.getInstance().setStore(this);
		AppLog.debug(logTag, "OzStore Init: " + StoreConfig.ozAppId);

		// Created once and shared across instances.
		if (sharedCallback == null) {
			sharedCallback = new OzCallback();
		}

		// A new client is built on every creation, while the callback it receives stays the same
		// static instance.
		lguClient = new com.feelingk.lguiab.c.f(this, StoreConfig.ozAppId, null, "0", true, sharedCallback);
		a(lguClient);
		// Set after the client is registered, so the shared callback always points at the newest
		// instance.
		sharedCallback.activity = this;

		stateHelper.onCreate(this, b);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			StoreManager.getInstance().onStoreClosing();
			// Cleared on a real close so the static callback does not keep the finished activity.
			sharedCallback.activity = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.info(logTag, "onResume()");
		StoreManager.getInstance().onStoreResumed();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		AppLog.info(logTag, "onSaveInstanceState");
		stateHelper.onSaveInstanceState(bundle);
	}
}

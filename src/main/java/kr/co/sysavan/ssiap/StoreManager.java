/*
 * A single shared instance. setStore picks a preferences recorder by the store's class, purchase
 * clears the last result and forwards the request, and stores report back through notifyResult,
 * which the game then reads with getResult and getResultMessage. A success also marks the current
 * request's item as owned.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kr.co.sysavan.ssiap.data.LicenseRecorder;
import kr.co.sysavan.ssiap.data.PurchaseRecorder;
import kr.co.sysavan.ssiap.data.SamsungSession;
import kr.co.sysavan.ssiap.data.TStoreSession;
import kr.co.sysavan.ssiap.data.TestSession;
import kr.co.sysavan.sspatcher.AppLog;

/**
 * Holds the store activity that registered itself, hands it one request at a time and keeps what
 * it reports. There is no default store: a request made while no store activity is open fails.
 */
public class StoreManager {
	private static final String logTag = "StoreManager";
	private static final StoreManager instance = new StoreManager();

	public final List<ItemResult> receivedItems = new ArrayList<ItemResult>();
	/**
	 * Owned items by store item id, kept only in memory; a later success for the same id replaces
	 * the entry.
	 */
	private final Map<String, OwnedItem> ownedItems = new HashMap<String, OwnedItem>();

	private StoreCallback store;
	private PurchaseRecorder recorder;
	private PurchaseRequest currentRequest;
	private PurchaseEvent event;
	private PurchaseResult result;
	private String resultMessage;

	public static StoreManager getInstance() {
		return instance;
	}

	public void setStore(StoreCallback store) {
		this.store = store;
		// store must not be null here; its activity is the context of the recorder's preferences
		// file.
		Activity activity = store.getActivityRef();
		if (store instanceof NStore) {
			recorder = new LicenseRecorder(activity);
		} else if (store instanceof SamsungStore) {
			recorder = new SamsungSession(activity);
		} else if (store instanceof SKTStore) {
			recorder = new TStoreSession(activity);
		} else if (store instanceof TestStore) {
			recorder = new TestSession(activity);
		} else {
			// Any other store class records into the ssiap_googlemarket preferences file.
			recorder = new PurchaseRecorder(activity, "googlemarket");
		}
	}

	/**
	 * Hands one purchase to the open store; the answer comes back through notifyResult.
	 */
	public void purchase(PurchaseRequest request, JSONObject etcData) {
		currentRequest = request;
		// Cleared before the store check, so a result left from an earlier request is never read
		// for this one.
		result = null;
		resultMessage = null;
		event = PurchaseEvent.PURCHASE;
		if (store == null) {
			// Reported at once, so getResult already holds ERROR_SYSTEM_ERROR when purchase
			// returns.
			notifyResult(PurchaseResult.ERROR_SYSTEM_ERROR, "no store");
			return;
		}
		store.purchase(request, etcData);
	}

	public void notifyResult(PurchaseResult result, String message) {
		AppLog.info(logTag, "notifyResult " + result + " " + message);
		this.result = result;
		this.resultMessage = message;
		// Only a success with a request in hand marks an item; an error leaves ownedItems as it
		// is.
		if (result == PurchaseResult.SUCCESS && currentRequest != null) {
			ownedItems.put(currentRequest.storeItemId, new OwnedItem(currentRequest.storeItemId, currentRequest.uid));
		}
	}

	public PurchaseResult getResult() {
		return result;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public PurchaseRequest getCurrentRequest() {
		return currentRequest;
	}

	public void setEvent(PurchaseEvent event) {
		this.event = event;
	}

	public void setPurchaseEvent(PurchaseEvent event) {
		setEvent(event);
	}

	public ProductType2 getProductType() {
		// Only a purchase event gives a product type; RESTORE, RECEIVE_ITEMS and no event give
		// null.
		return event == PurchaseEvent.PURCHASE ? ProductType2.Purchase : null;
	}

	public void endRequest() {
		// Only logs the event; the request and its result stay in place until the next purchase.
		AppLog.debug(logTag, "endRequest " + event);
	}

	public void endTransaction() {
		endRequest();
	}

	public void onStoreClosed() {
		// Later purchases fail with ERROR_SYSTEM_ERROR until a store registers again; the recorder
		// is kept.
		store = null;
	}

	public void onStoreClosing() {
		onStoreClosed();
	}

	public void onStoreResume() {
		AppLog.debug(logTag, "onStoreResume " + store);
	}

	public void onStoreResumed() {
		onStoreResume();
	}

	public PurchaseRecorder getSession() {
		return recorder;
	}

	public PurchaseRecorder getRecorder() {
		return getSession();
	}

	public OwnedItem findOwnedItem(String storeItemId) {
		// null when no success has been recorded for this id.
		return ownedItems.get(storeItemId);
	}
}

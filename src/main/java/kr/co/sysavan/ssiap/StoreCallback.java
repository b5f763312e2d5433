package kr.co.sysavan.ssiap;

import android.app.Activity;

import java.util.Collection;

import org.json.JSONObject;

/**
 * What StoreManager asks of the store activity it holds. The stores were written against two
 * names for each request (purchase / requestPurchase, ...): each name forwards to the other, and
 * a store overrides one of each pair.
 */
public interface StoreCallback {

	default void consumeItems(Collection<ItemResult> items) {
		onItemsReceived(items);
	}

	default void onItemsReceived(Collection<ItemResult> items) {
		consumeItems(items);
	}

	default void purchase(PurchaseRequest request, JSONObject etcData) {
		requestPurchase(request, etcData);
	}

	default void requestPurchase(PurchaseRequest request, JSONObject etcData) {
		purchase(request, etcData);
	}

	default void finishActivity() {
		closeStore();
	}

	default void closeStore() {
		finishActivity();
	}

	default void restoreOne(String productId) {
		reportError(productId);
	}

	default void reportError(String message) {
		restoreOne(message);
	}

	default void restoreWithMessage(String message) {
		handleCommand(message);
	}

	default void handleCommand(String message) {
		restoreWithMessage(message);
	}

	default Activity getActivityRef() {
		return getActivity();
	}

	default Activity getActivity() {
		return getActivityRef();
	}

	default void restoreAll() {
		restorePurchases();
	}

	default void restorePurchases() {
		restoreAll();
	}

	default void releaseHelper() {
		onStoreReady();
	}

	default void onStoreReady() {
		releaseHelper();
	}

	default boolean isReady() {
		return isSetupRunning();
	}

	default boolean isSetupRunning() {
		return isReady();
	}
}

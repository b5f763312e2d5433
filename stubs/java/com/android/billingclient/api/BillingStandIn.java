/*
 * Stand-in for the Google Play store behind Play Billing Library 5: what the store offers and holds, and the client
 * that talks to it. It answers unpaid: setup succeeds, SKU details are those it was given (offer), purchases and
 * history are empty, and every purchase flow comes back USER_CANCELED, posted to the main looper after
 * launchBillingFlow returns. Only a test's own call (own, payNextFlow) makes it hold or report a purchase.
 * Each launched flow is printed with its SKU, type and outcome ("store: purchase flow sku (inapp): cancelled"),
 * so a run can see what the app asked the store for.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class BillingStandIn {
    private static final List<SkuDetails> offered = new ArrayList<>();
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    private static final Map<String, List<PurchaseHistoryRecord>> history = new HashMap<>();
    private static Purchase nextPayment;
    private static String nextPaymentSignature;

    private BillingStandIn() {
    }

    /** The SKUs the store sells, each as its SKU details JSON ("productId", "type", "price", ...). */
    public static synchronized void offer(String... skuDetailsJson) throws JSONException {
        for (String json : skuDetailsJson) {
            offered.add(new SkuDetails(json));
        }
    }

    /** Test hook: the store holds this purchase of the given type (it shows in queries and history). */
    public static synchronized void own(String type, String purchaseJson, String signature) throws JSONException {
        hold(type, new Purchase(purchaseJson, signature), signature);
    }

    /** Test hook: the next purchase flow is paid with this purchase instead of coming back USER_CANCELED. */
    public static synchronized void payNextFlow(String purchaseJson, String signature) throws JSONException {
        nextPayment = new Purchase(purchaseJson, signature);
        nextPaymentSignature = signature;
    }

    /** Back to an empty store. */
    public static synchronized void reset() {
        offered.clear();
        owned.clear();
        history.clear();
        nextPayment = null;
        nextPaymentSignature = null;
    }

    private static void hold(String type, Purchase purchase, String signature) throws JSONException {
        listOf(owned, type).add(purchase);
        listOf(history, type).add(new PurchaseHistoryRecord(purchase.getOriginalJson(), signature));
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String type) {
        List<T> list = map.get(type);
        if (list == null) {
            list = new ArrayList<>();
            map.put(type, list);
        }
        return list;
    }

    static synchronized List<SkuDetails> skuDetails(SkuDetailsParams params) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : offered) {
            if (details.getType().equals(params.skuType) && params.skusList.contains(details.getSku())) {
                found.add(details);
            }
        }
        return found;
    }

    static synchronized List<Purchase> purchases(String type) {
        return new ArrayList<>(listOf(owned, type));
    }

    static synchronized List<PurchaseHistoryRecord> history(String type) {
        return new ArrayList<>(listOf(history, type));
    }

    /** Removes the owned in-app purchase with this token; false when there is none. */
    static synchronized boolean consume(String purchaseToken) {
        for (Iterator<Purchase> it = listOf(owned, BillingClient.ProductType.INAPP).iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** The paid purchase of a flow, or null when the flow is not paid (the user cancels). */
    private static synchronized Purchase pay(BillingFlowParams params) throws JSONException {
        Purchase paid = nextPayment;
        nextPayment = null;
        if (paid == null) {
            return null;
        }
        String type = params.skuDetails.getType();
        if (params.oldPurchaseToken != null) {
            for (Iterator<Purchase> it = listOf(owned, type).iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.oldPurchaseToken)) {
                    it.remove();
                }
            }
        }
        hold(type, paid, nextPaymentSignature);
        return paid;
    }

    static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    static final class Client extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile int state = ConnectionState.DISCONNECTED;

        Client(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady() {
            return state == ConnectionState.CONNECTED;
        }

        @Override
        public int getConnectionState() {
            return state;
        }

        @Override
        public void startConnection(final BillingClientStateListener stateListener) {
            if (isReady()) {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
                return;
            }
            state = ConnectionState.CONNECTING;
            main.post(() -> {
                state = ConnectionState.CONNECTED;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            });
        }

        @Override
        public void endConnection() {
            state = ConnectionState.CLOSED;
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            final BillingResult flowResult;
            final List<Purchase> purchases;
            if (!isReady()) {
                flowResult = result(BillingResponseCode.SERVICE_DISCONNECTED);
                purchases = null;
            } else {
                Purchase paid;
                try {
                    paid = pay(params);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                flowResult = result(paid != null ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED);
                purchases = paid != null ? new ArrayList<>(Collections.singletonList(paid)) : null;
            }
            System.out.println("store: purchase flow " + params.skuDetails.getSku() + " (" + params.skuDetails.getType() + "): "
                    + (!isReady() ? "disconnected" : purchases != null ? "paid" : "cancelled"));
            // the sheet answers later, on the main thread
            main.post(() -> listener.onPurchasesUpdated(flowResult, purchases));
            return result(isReady() ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(isReady() ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        }
    }
}

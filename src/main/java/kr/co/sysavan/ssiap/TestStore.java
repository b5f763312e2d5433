/*
 * Simulates a store for StoreManager without a billing service, as an Activity that registers
 * itself as the current StoreCallback in onCreate. Purchase, restore and error reports prepare
 * state and post TestPurchaseRunnable, TestRestoreRunnable or TestErrorRunnable to mainHandler.
 * setPendingResult stages a result, and finishPurchase reports it once per request. A finished
 * flag, cleared by each request entry point, enforces the single report.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import kr.co.sysavan.ssiap.data.DateFormats;
import kr.co.sysavan.ssiap.data.TestSession;
import kr.co.sysavan.ssiap.util.Base64Util;
import kr.co.sysavan.sspatcher.AppLog;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class TestStore extends Activity implements StoreCallback {
    private static final String logTag = "TestStore";

    private static final String DATE_PATTERN = "yyyyMMddHHmmss";

    TestSession session = null;

    String pendingMessage = null;

    PurchaseResult pendingResult = PurchaseResult.ERROR_ETC;

    boolean finished = false;

    /**
     * Example: app id "app" and item "gem" give "<time>_app_gem", with the time formatted by the
     * shared DateFormats.dateFormat rather than this class's field.
     */
    private static String formatOrderId(String storeItemId) {
        String now = DateFormats.dateFormat.format(new Date());
        String s = String.format("%s_%s_%s", now, StoreConfig.appId, storeItemId);
        return s;
    }

    /**
     * Set to the Seoul time zone in onCreate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);

    /**
     * Created in onCreate on the thread running it, so requestPurchase, reportError and
     * restorePurchases can post only after onCreate.
     */
    Handler mainHandler = null;

    StoreBridge lifecycle = new StoreBridge();

    /**
     * Ignored once finished is true, so a reported result is not overwritten.
     */
    void setPendingResult(final PurchaseResult result) {
        if (!finished) {
            pendingResult = result;
        }
    }

    void finishPurchase() {
        // Example: SUCCESS for ProductType2.Purchase passes an empty-string token, and any other
        // result or product type passes null; a second call does nothing until a new request
        // clears finished.
        boolean needFinish = finished;
        finished = true;
        if (!needFinish) {
            StoreManager.getInstance().endRequest();

            String token = null;
            if (pendingResult == PurchaseResult.SUCCESS) {
                if (StoreManager.getInstance().getProductType() == ProductType2.Purchase) {
                    token = "";
                }
            }
            StoreManager.getInstance().notifyResult(pendingResult, token);
        }
    }

    @Override
    public final void onItemsReceived(final Collection<ItemResult> items) {
        throw new IllegalStateException("Not supported yet");
    }

    @Override
    public final void requestPurchase(final PurchaseRequest request, final JSONObject etcData) {
        // Cleared so that finishPurchase reports this purchase.
        finished = false;

        String orderId = formatOrderId(request.storeItemId);
        // The generated order id is stored on the request before the payload is built.
        request.orderId = orderId;

        JSONObject json = new JSONObject();
        try {
            json.put("uid", request.uid);
            json.put("store", "tstore");
            json.put("etcdata", etcData);
        }
        catch (Exception e) {
            AppLog.error(logTag, "---", e);
        }
        request.developerPayload = json.toString();
        // Logs the payload as Base64 of its UTF-8 bytes.
        AppLog.debug(logTag, "developer_payload : " + Base64Util.encode(EncodingUtils.getBytes(request.developerPayload, "UTF-8")));

        mainHandler.post(new TestPurchaseRunnable(this));
    }

    @Override
    public final void closeStore() {
        finish();
    }

    @Override
    public final void reportError(String message) {
        // Clears finished and keeps the message for the TestErrorRunnable posted next.
        finished = false;
        pendingMessage = message;

        mainHandler.post(new TestErrorRunnable(this));
    }

    @Override
    public final void handleCommand(String command) {
        lifecycle.show(this, command);
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final void restorePurchases() {
        // Cleared so that the restore outcome can be reported.
        finished = false;

        mainHandler.post(new TestRestoreRunnable(this));
    }

    @Override
    public final void onStoreReady() {
        lifecycle.dismiss();
    }

    @Override
    public final boolean isSetupRunning() {
        return lifecycle.isShowing();
    }

    @Override
    public void onBackPressed() {
        // nothing
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Window features must be requested before content is set, so this runs before
        // super.onCreate.
        Window window = getWindow();
        if (null != window) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(null);
        }
        super.onCreate(icicle);

        StoreManager.getInstance().setStore(this);
        // Throws ClassCastException if StoreManager holds a session of another type.
        session = (TestSession) StoreManager.getInstance().getSession();

        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        mainHandler = new Handler();

        lifecycle.restore(this, icicle);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing()) {
            StoreManager.getInstance().onStoreClosed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        StoreManager.getInstance().onStoreResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        AppLog.info(logTag, "onSaveInstanceState");

        lifecycle.save(outState);
    }
}

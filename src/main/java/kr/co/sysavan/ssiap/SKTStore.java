/*
 * Runs purchases and restores for StoreManager through the IapPlugin billing plugin, as an
 * Activity that registers itself as the current StoreCallback in onCreate. A purchase first sends
 * a command request built by RequestBuilder with a CommandCallback. sendPayment then sends a
 * payment request whose bpinfo carries a JSON payload, and its answer comes back through a
 * PaymentCallback. setPendingResult stages a result and message, and startPaymentIfIdle reports
 * them to StoreManager. The shared finished flag lets one report through per request until
 * sendPayment or restorePurchases clears it.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapPlugin.RequestCallback;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.TimeZone;

import kr.co.sysavan.ssiap.data.TStoreSession;
import kr.co.sysavan.ssiap.tstore.ParamMap;
import kr.co.sysavan.ssiap.tstore.RequestBuilder;
import kr.co.sysavan.sspatcher.AppLog;

import org.json.JSONObject;

public class SKTStore extends Activity implements StoreCallback {
    private static final String logTag = "TStore";

    private static final String DATE_PATTERN = "yyyyMMddHHmmss";

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in onCreate in development or release mode, then released and set to null in onPause
     * once the activity is finishing.
     */
    IapPlugin plugin;

    TStoreSession session = null;

    /**
     * Reported as-is if nothing is staged before startPaymentIfIdle runs, so the default outcome
     * is ERROR_ETC.
     */
    PurchaseResult pendingResult = PurchaseResult.ERROR_ETC;
    String pendingMessage = null;
    boolean finished = false;

    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);

    private static final String MASK = "####";

    StoreBridge lifecycle = new StoreBridge();

    private RequestBuilder requestBuilder = new RequestBuilder();

    private void sendCommand(final PurchaseRequest request, final RequestCallback cb) {
        String s = requestBuilder.buildItemRequest(StoreConfig.appId.trim(), request.storeItemId.trim());
        plugin.sendCommandRequest(s, cb);
    }

    /**
     * Ignored once finished is true, so a late callback cannot change a result that has already
     * been reported.
     */
    void setPendingResult(final PurchaseResult result, final String message) {
        if (!finished) {
            pendingResult = result;
            pendingMessage = message;
        }
    }

    /**
     * Both ids are trimmed, and the app id is also upper-cased, before they go into the parameter
     * map.
     */
    void sendPayment(final PurchaseRequest request, final JSONObject etcData) {
        ParamMap map = new ParamMap();
        map.put("appid", StoreConfig.appId.trim().toUpperCase());
        map.put("product_id", request.storeItemId.trim());

        JSONObject json = new JSONObject();
        // A JSON failure is only logged; whatever fields were added are still sent as the payload.
        try {
            json.put("uid", request.uid);
            json.put("store", "tstore");
            json.put("etcdata", etcData);
        }
        catch (Exception e) {
            AppLog.error(logTag, "---", e);
        }

        // Stored on the request as well, so later steps see the same payload that was sent as
        // bpinfo.
        request.developerPayload = json.toString();
        map.put("bpinfo", request.developerPayload);

        // Cleared before sending so that the next startPaymentIfIdle call reports this payment.
        finished = false;
        plugin.sendPaymentRequest(map.toString(), new PaymentCallback(this));
    }

    // Reports the pending result only once, always on the main thread.
    void startPaymentIfIdle() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Example: with finished false, the first call sets it true and calls endRequest and
            // notifyResult; a second call sees needFinish true and does nothing until finished is
            // cleared again.
            boolean needFinish = finished;
            finished = true;
            if (!needFinish) {
                StoreManager.getInstance().endRequest();
                StoreManager.getInstance().notifyResult(pendingResult, pendingMessage);
            }
        }
        else {
            mainHandler.post(new ResumeRunnable(this));
        }
    }

    @Override
    public final void onItemsReceived(final Collection<ItemResult> items) {
        throw new IllegalStateException("Not supported yet");
    }

    @Override
    public final void requestPurchase(final PurchaseRequest request, final JSONObject etcData) {
        // The CommandCallback is given the request and etcData along with this activity.
        RequestCallback cb = new CommandCallback(this, request, etcData);

        String s = requestBuilder.buildItemRequest(StoreConfig.appId.trim(), request.storeItemId.trim());
        plugin.sendCommandRequest(s, cb);
    }

    @Override
    public final void closeStore() {
        finish();
    }

    @Override
    public final void reportError(String message) {
        throw new IllegalStateException("Deprecated");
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
        StoreManager.getInstance().setEvent(PurchaseEvent.RESTORE);

        // Cleared so the restore outcome can be reported; the restore request uses
        // StoreConfig.appId without trimming.
        finished = false;

        String s = requestBuilder.buildRestoreRequest(StoreConfig.appId);
        plugin.sendCommandRequest(s, new RestoreCallback2(this));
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
    protected void onCreate(Bundle icicle) {
        Window window = getWindow();
        // Window features must be requested before content is set, so this runs before
        // super.onCreate.
        if (null != window) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(null);
        }
        super.onCreate(icicle);

        // Registration comes before getSession; the cast throws ClassCastException if the manager
        // holds another session type.
        StoreManager.getInstance().setStore(this);
        session = (TStoreSession) StoreManager.getInstance().getSession();

        String mode = StoreConfig.developmentMode ? "development" : "release";
        plugin = IapPlugin.getPlugin(this, mode);

        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        lifecycle.restore(this, icicle);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A plain pause keeps the plugin; only a finishing activity exits it and tells
        // StoreManager the store closed.
        if (isFinishing()) {
            if (null != plugin) {
                plugin.exit();
                plugin = null;
            }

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

/*
 * Runs purchases and restores for StoreManager through SamsungBillingHelper, as an Activity that
 * registers itself as the current StoreCallback in onCreate. requestPurchase and restorePurchases
 * set setupState and the PurchaseEvent. Then startBillingCheck installs or updates the billing
 * package, or posts setupRunnable. The purchase screen's answer arrives in onActivityResult:
 * success goes to a PurchaseVerifyTask or straight to handlePurchaseResult, which records the
 * purchase in SamsungSession, and failures post an ErrorRunnable. Follow-up work is posted to
 * mainHandler, background work runs in AsyncTasks that onDestroy cancels, and setupState survives
 * recreation through the saved instance state.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

import kr.co.sysavan.ssiap.data.DateFormats;
import kr.co.sysavan.ssiap.data.SamsungSession;
import kr.co.sysavan.ssiap.samsung.BillingResultListener;
import kr.co.sysavan.ssiap.samsung.BillingResultParser;
import kr.co.sysavan.ssiap.samsung.SamsungBillingHelper;
import kr.co.sysavan.sspatcher.AnalyticsLogger;
import kr.co.sysavan.sspatcher.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungStore extends Activity implements StoreCallback {

    private static final String logTag = "SamsungStore";

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class;
     * being static, it is shared by every instance.
     */
    static Handler mainHandler = new Handler();

    SamsungSession session = null;

    StoreBridge lifecycle = new StoreBridge();

    SamsungBillingHelper billingHelper = null;
    BillingResultListener billingListener = null;

    /**
     * inboxTask holds the InitTask from startInitTask, and itemTask holds the InboxTask from
     * startInboxTask.
     */
    InitTask inboxTask = null;
    InboxTask itemTask = null;

    private PurchaseVerifyTask verifyTask = null;

    /**
     * Starts at Ready; the first onResume moves it to StartSetup, and requestPurchase and
     * restorePurchases set Purchasing or Restoring before the billing check.
     */
    SetupState setupState = SetupState.Ready;

    /**
     * Reused for each setup post: directly from startBillingCheck, handed to installPackage, and
     * on a cancelled result for request code 2.
     */
    Runnable setupRunnable = new SetupRunnable(this);

    void handlePurchaseResult(final BillingResultParser result) {
        // The current request stays the source of the item id; a different id in the billing
        // result is only logged.
        PurchaseRequest request = StoreManager.getInstance().getCurrentRequest();
        if (!request.storeItemId.equals(result.getItemId())) {
            Log.e(logTag, "WARNING!!!!!!! store_item_id is different!!!!!!");
        }

        // The purchase is saved under the billing purchase id together with the payload built in
        // requestPurchase, and the item's count is set to 1.
        session.savePurchase(result.getPurchaseId(), request.storeItemId, request.developerPayload);
        session.updateItem(request.storeItemId, 1, DateFormats.itemState);

        request.orderId = result.getPurchaseId();

        // Analytics failures are only logged and do not stop the purchase flow.
        try {
            JSONObject json = new JSONObject();
            json.put("event", "rb_btn");
            json.put("uid", request.uid);
            json.put("time", AnalyticsLogger.currentTime());

            AnalyticsLogger.getInstance().send(json.toString());
        }
        catch (JSONException e) {
            AppLog.error(logTag, "", e);
        }

        // The follow-up runs on mainHandler's thread whichever thread calls this method.
        mainHandler.post(new ReturnFromVerifyRunnable(this));
    }

    private void startVerifyTask(final BillingResultParser result) {
        try {
            // An unfinished earlier verification is cancelled with interruption before a new task
            // is made, since an AsyncTask instance can be executed only once.
            if (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.FINISHED) {
                verifyTask.cancel(true);
            }

            verifyTask = new PurchaseVerifyTask(this, result);
            verifyTask.execute();
        }
        catch (RejectedExecutionException e) {
            Log.e(logTag, "safeInitTask()\n" + e.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "safeInitTask()\n" + e.toString());
        }
    }

    private void startBillingCheck() {
        // Three outcomes: a missing billing package starts its installation with setupRunnable, an
        // outdated one requests an update, and an installed current one posts setupRunnable
        // directly.
        final boolean billingCheck = billingHelper.isPackageInstalled(this);
        if (billingCheck) {
            final boolean newVerFlag = billingHelper.needsUpdate(this);
            if (newVerFlag) {
                billingHelper.requestUpdate(this);
            }
            else {
                mainHandler.post(setupRunnable);
            }
        }
        else {
            billingHelper.installPackage(this, setupRunnable);
        }
    }

    void startInitTask() {
        try {
            // Same pattern as startVerifyTask: any unfinished InitTask is cancelled, a fresh one
            // is started, and start failures are only logged.
            if (inboxTask != null && inboxTask.getStatus() != AsyncTask.Status.FINISHED) {
                inboxTask.cancel(true);
            }
            inboxTask = new InitTask(this);
            inboxTask.execute();
        }
        catch (RejectedExecutionException e) {
            Log.e(logTag, "safeInitTask()\n" + e.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "safeInitTask()\n" + e.toString());
        }
    }

    void startInboxTask() {
        try {
            // Any unfinished InboxTask is cancelled, and a new one is built with this activity for
            // both constructor arguments.
            if (itemTask != null && itemTask.getStatus() != AsyncTask.Status.FINISHED) {
                itemTask.cancel(true);
            }
            itemTask = new InboxTask(this, this);
            itemTask.execute();
        }
        catch (RejectedExecutionException e) {
            Log.e(logTag, "safeItemInboxTask()\n" + e.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "safeItemInboxTask()\n" + e.toString());
        }
    }

    @Override
    public final void onItemsReceived(final Collection<ItemResult> items) {
        StoreManager.getInstance().setEvent(PurchaseEvent.RECEIVE_ITEMS);

        // Each received item removes its pending purchase from the session by purchase id and
        // sends an analytics event; uid is added only when StoreManager finds an owned item for
        // the store item id.
        for (final ItemResult item : items) {
            session.removePurchase(item.purchaseId);

            try {
                OwnedItem owned = StoreManager.getInstance().findOwnedItem(item.storeItemId);

                JSONObject json = new JSONObject();
                json.put("event", "cb_btn");
                json.put("sid", item.storeItemId);
                if (null != owned) {
                    json.put("uid", owned.uid);
                }
                json.put("time", AnalyticsLogger.currentTime());
                AnalyticsLogger.getInstance().send(json.toString());
            }
            catch (JSONException e) {
                AppLog.error(logTag, "", e);
            }
        }

        // Clearing before addAll makes receivedItems hold exactly this batch; an empty collection
        // leaves it empty.
        StoreManager.getInstance().receivedItems.clear();
        StoreManager.getInstance().receivedItems.addAll(items);

        mainHandler.post(new ReceiveItemsRunnable(this));
    }

    @Override
    public final void requestPurchase(final PurchaseRequest request, final JSONObject etcData) {
        // State and event are set before the billing check, so they are in place by the time
        // setupRunnable runs.
        setupState = SetupState.Purchasing;
        StoreManager.getInstance().setEvent(PurchaseEvent.PURCHASE);

        JSONObject json = new JSONObject();
        try {
            json.put("uid", request.uid);
            json.put("store", "samsungstore");
            json.put("etcdata", etcData);
        }
        catch (Exception e) {
            AppLog.error(logTag, "---", e);
        }
        // The payload is only stored on the request here; handlePurchaseResult later saves it with
        // the purchase.
        request.developerPayload = json.toString();

        startBillingCheck();
    }

    @Override
    public final void closeStore() {
        finish();
    }

    @Override
    public final void reportError(String message) {
        throw new IllegalStateException("not support");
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
        setupState = SetupState.Restoring;
        StoreManager.getInstance().setEvent(PurchaseEvent.RESTORE);

        // Restores go through the same billing check as purchases and differ only in setupState
        // and the RESTORE event.
        startBillingCheck();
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
        session = (SamsungSession) StoreManager.getInstance().getSession();

        lifecycle.restore(this, icicle);

        billingHelper = new SamsungBillingHelper(this);

        final boolean useTest = StoreConfig.samsungTestMode;
        // Test mode selects server type 1, otherwise 0.
        int serverType = useTest ? 1 : 0;
        billingHelper.setMode(serverType);

        if (null != icicle) {
            // Restored by ordinal, defaulting to the first SetupState constant; reordering
            // SetupState would change what a saved value means.
            setupState = SetupState.values()[icicle.getInt("mSetupState", 0)];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the setup display, disposes the helper and cancels every unfinished task with
        // interruption.
        lifecycle.dismiss();

        if (billingHelper != null)
            billingHelper.dispose();

        if (inboxTask != null && inboxTask.getStatus() != AsyncTask.Status.FINISHED) {
            inboxTask.cancel(true);
        }

        if (itemTask != null && itemTask.getStatus() != AsyncTask.Status.FINISHED) {
            itemTask.cancel(true);
        }

        if (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.FINISHED) {
            verifyTask.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a finishing activity tells StoreManager the store closed; a plain pause does not.
        if (isFinishing()) {
            StoreManager.getInstance().onStoreClosed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the Ready state notifies StoreManager. Example: the first resume moves Ready to
        // StartSetup and calls onStoreResume; after requestPurchase sets Purchasing, a resume from
        // the billing screen notifies nothing.
        if (setupState == SetupState.Ready) {
            setupState = SetupState.StartSetup;

            StoreManager.getInstance().onStoreResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        AppLog.info(logTag, "onSaveInstanceState");

        lifecycle.save(outState);

        // Saved as an ordinal so onCreate can rebuild it after recreation.
        outState.putInt("mSetupState", setupState.ordinal());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // purchase result
            case 1: {
                // Stays null on success and when resultCode is neither RESULT_OK nor
                // RESULT_CANCELED; in those cases no ErrorRunnable is posted.
                PurchaseResult iapError = null;
                String errorString = null;

                if (data != null) {
                    final Bundle bundle = data.getExtras();
                    BillingResultParser responseObject = null;
                    // Defaults to 1, so RESULT_OK without extras maps to ERROR_PURCHASE_CANCEL and
                    // never reaches the success path with a null responseObject.
                    int statusCode = 1;

                    if (bundle != null) {
                        bundle.getString("THIRD_PARTY_NAME");

                        statusCode = bundle.getInt("STATUS_CODE");
                        errorString = bundle.getString("ERROR_STRING");
                        bundle.getString("ITEM_ID");
                        String resultObject = bundle.getString("RESULT_OBJECT");
                        responseObject = new BillingResultParser(resultObject);
                    }

                    if (Activity.RESULT_OK == resultCode) {
                        if (statusCode == 0) {
                            // StoreConfig.verifyReceipt decides whether the result is first
                            // verified in a background task or handled right away.
                            if (StoreConfig.verifyReceipt) {
                                startVerifyTask(responseObject);
                            }
                            else {
                                handlePurchaseResult(responseObject);
                            }
                        }
                        else {
                            // Cancel and already-purchased drop the error string; any other code
                            // becomes ERROR_ETC and keeps ERROR_STRING from the extras.
                            switch (statusCode) {
                                case 1:
                                    iapError = PurchaseResult.ERROR_PURCHASE_CANCEL;
                                    errorString = null;
                                    break;
                                case -1003/* ITEM_ALREADY_PURCHASED */:
                                    iapError = PurchaseResult.ERROR_PURCHASED_ALREADY;
                                    errorString = null;
                                    break;
                                default:
                                    iapError = PurchaseResult.ERROR_ETC;
                                    break;
                            }
                        }
                    }
                    else if (Activity.RESULT_CANCELED == resultCode) {
                        iapError = PurchaseResult.ERROR_PURCHASE_CANCEL;
                        errorString = null;
                    }
                }
                else {
                    // Missing intent data reports a system error whatever the result code.
                    iapError = PurchaseResult.ERROR_SYSTEM_ERROR;
                }

                if (null != iapError) {
                    mainHandler.post(new ErrorRunnable(this, iapError, errorString));
                }
                break;
            }

            case 2: {
                // RESULT_OK binds the billing service with an ActivityResultRunnable,
                // RESULT_CANCELED posts setupRunnable, and any other code does nothing.
                if (Activity.RESULT_OK == resultCode) {
                    billingHelper.bindService(new ActivityResultRunnable(this));
                }
                else if (Activity.RESULT_CANCELED == resultCode) {
                    mainHandler.post(setupRunnable);
                }
                break;
            }
        }
    }

}

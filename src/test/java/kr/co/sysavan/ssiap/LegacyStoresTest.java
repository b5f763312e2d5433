/*
 * Runs the older store activities through StoreManager's shared instance and reads each outcome
 * from getResult after idling the main looper. With no store activity opened, a purchase fails
 * with ERROR_SYSTEM_ERROR. NStore, OZStore and SKTStore each report ERROR_ETC, and SamsungStore
 * reports a cancel fed to its onActivityResult. Two further tests check that NIAPCPAActivity
 * reports its error and finishes, and that TimerService sets and clears its session flags.
 */
package kr.co.sysavan.ssiap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.kt.olleh.inapp.TimerService;
import com.nhn.a.a.e;
import com.nhn.android.appstore.iap.cpa.NIAPCPAActivity;
import com.nhn.android.appstore.iap.cpa.NIAPCPAActivityEventListenerBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B7: each legacy store activity starts by intent and reports unpaid; no store (TestStore least) is a default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyStoresTest {

    private static PurchaseResult buy(Class<? extends Activity> storeClass) {
        // A null class skips building any store activity, which tests the case with none opened.
        if (storeClass != null) {
            Robolectric.buildActivity(storeClass, new Intent()).setup();
        }
        // The listener is null, so the outcome is read back from StoreManager instead.
        StoreManager.getInstance().purchase(new PurchaseRequest("gem", ItemType.COUNTABLE_ITEM, "u1", "1,200"), null);
        // The result arrives through the main looper, so it is idled before getResult.
        shadowOf(Looper.getMainLooper()).idle();
        return StoreManager.getInstance().getResult();
    }

    @Test
    public void storesStartAndReportUnpaid() {
        // nothing opened: there is no default store to buy from
        assertEquals(PurchaseResult.ERROR_SYSTEM_ERROR, buy(null));

        // Play's billing service is not on the device: set-up fails at start
        Robolectric.buildActivity(GoogleStore.class, new Intent()).setup();
        // GoogleStore sets its result during setup alone, with no purchase call.
        assertEquals(PurchaseResult.ERROR_SYSTEM_ERROR, StoreManager.getInstance().getResult());

        assertEquals(PurchaseResult.ERROR_ETC, buy(NStore.class));
        // The message is checked verbatim.
        assertEquals("Naver App Store is not installed.", StoreManager.getInstance().getResultMessage());
        assertEquals(PurchaseResult.ERROR_ETC, buy(OZStore.class));
        assertEquals(PurchaseResult.ERROR_ETC, buy(SKTStore.class));

        // Samsung: the IAP package is missing, so nothing is paid; its payment screen answers cancelled
        SamsungStore samsung = Robolectric.buildActivity(SamsungStore.class, new Intent()).setup().get();
        StoreManager.getInstance().purchase(new PurchaseRequest("gem", ItemType.COUNTABLE_ITEM, "u1", "1,200"), null);
        // The cancellation is fed straight into the store's activity-result handler with request
        // code 1.
        samsung.onActivityResult(1, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PurchaseResult.ERROR_PURCHASE_CANCEL, StoreManager.getInstance().getResult());
        // A cancelled purchase leaves gem unrecorded as owned.
        assertEquals(null, StoreManager.getInstance().findOwnedItem("gem"));
    }

    @Test
    public void naverLoginPageReportsItsErrorAndCloses() {
        List<e> errors = new ArrayList<>();
        // The bridge wraps errors::add, so every error the page reports lands in the list.
        Intent intent = new Intent().putExtra(NIAPCPAActivityEventListenerBridge.EVENT_LISTENER_KEY,
                new NIAPCPAActivityEventListenerBridge(errors::add));
        NIAPCPAActivity page = Robolectric.buildActivity(NIAPCPAActivity.class, intent).setup().get();
        // Started with no other extras, the page reports INVALID_PARAMETERS exactly once.
        assertEquals(List.of(e.INVALID_PARAMETERS), errors);
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void ktTimerServiceHoldsThePaymentSessionWhileItRuns() {
        // The session value is set before the service starts, so the later check can see it
        // cleared.
        com.kt.olleh.inapp.Config.Config.sessionValue = "session";
        org.robolectric.android.controller.ServiceController<TimerService> timer =
                Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
        assertEquals(true, com.kt.olleh.inapp.Config.Config.timerActive);
        timer.destroy();
        // destroy turns timerActive off and empties the session value.
        assertEquals(false, com.kt.olleh.inapp.Config.Config.timerActive);
        assertEquals("", com.kt.olleh.inapp.Config.Config.sessionValue);
    }
}

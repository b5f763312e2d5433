/*
 * Runs the billing start under Robolectric against one owned in-app purchase whose signature comes
 * from a freshly made RSA key. It then checks that the client is connected and that the purchase
 * was left unconsumed.
 */
package billing

import android.app.Application
import android.os.Looper
import android.util.Base64
import androidx.startup.InitializationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoogleBillingTest {

    /** B1 and the purchase check: at start the client connects and sweeps the owned purchases, consuming none without the app's key. */
    @Test
    fun connectsAtStartAndConsumesNothingWithoutTheKey() {
        val json = """{"productId":"gem","purchaseToken":"t1","purchaseState":0,"acknowledged":false}"""
        // The key pair is generated here, so the signature is valid for this key alone and not for
        // any key the app ships with.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private)
            update(json.toByteArray())
            Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
        // The purchase JSON is signed byte for byte with SHA1withRSA, and the signature is Base64
        // without line breaks.
        BillingStandIn.own(BillingClient.ProductType.INAPP, json, signature)

        // Robolectric starts no manifest provider, so the androidx startup provider is set up by
        // hand under this authority before the start runs.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "kr.co.sysavan.phonicsiap_android_googlemarket.androidx-startup")
        GoogleBilling.start()
        // Idling runs the work posted to the main thread. The sleep then gives the client's
        // background connection and purchase sweep time to finish before anything is read.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)

        // instance is read with !!, so the test fails here if the start never created the
        // lifecycle.
        val lifecycle = BillingClientLifecycle.instance!!
        assertFalse("connected: no new connection to start", lifecycle.connect())
        // the sweep left the purchase in place: it can still be consumed
        assertEquals(BillingClient.BillingResponseCode.OK, runBlocking { lifecycle.consumeWith("gem") }!!.billingResult.responseCode)
    }
}

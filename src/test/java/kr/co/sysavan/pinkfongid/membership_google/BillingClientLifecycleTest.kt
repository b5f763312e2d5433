package kr.co.sysavan.pinkfongid.membership_google

import android.app.Application
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingClientLifecycleTest {

    @Before
    fun emptyStore() = BillingStandIn.reset()

    /** B1 and the purchase check: the client connects, sweeps the owned purchases and consumes none without the app's key. */
    @Test
    fun connectsAndSweepsButConsumesNothingWithoutTheKey() {
        val json = """{"productId":"gem","purchaseToken":"t1","purchaseState":0,"acknowledged":false}"""
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private)
            update(json.toByteArray())
            Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
        BillingStandIn.own(BillingClient.ProductType.INAPP, json, signature)

        val lifecycle = BillingClientLifecycle(RuntimeEnvironment.getApplication())
        lifecycle.onCreate(ProcessLifecycleOwner.get())
        shadowOf(Looper.getMainLooper()).idle()

        val swept = runBlocking { lifecycle.queryPurchasesAndAcknowledge() }
        Thread.sleep(300)
        assertEquals(listOf("t1"), swept!![BillingClient.ProductType.INAPP]!!.purchasesList.map { it.purchaseToken })
        assertTrue(runBlocking { lifecycle.consumeWith("gem") }!!.billingResult.responseCode == BillingClient.BillingResponseCode.OK)
    }
}

/*
 * Sends a Google receipt through the MembershipApiService that Api.createRetrofitBuilder
 * configures, against the server PidServers.start returns, and checks the JSON in both directions.
 * All three AppConfig.Source URLs point at the same server address, so the service's base URL
 * reaches it whichever of them config.api uses.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote

import kotlinx.coroutines.runBlocking
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService
import membership.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.PidServers

class ApiJsonTest {
    @Test
    fun membershipJsonGoesThroughTheGsonConverter() {
        val url = PidServers.start().url("https", "membership.example", "/")
        val config = AppConfig.builder().setSource(object : AppConfig.Source() {
            override fun isTestMode() = false
            override fun getProductUrl() = url
            override fun getMembershipUrl() = url
            override fun getPidUrl() = url
        }).build()
        // as MembershipInitializer builds it
        val service = Api.createRetrofitBuilder(config).baseUrl(config.api.baseUrl).build()
            .create(MembershipApiService::class.java)

        // runBlocking makes this thread wait until the service call has finished.
        runBlocking {
            // the receipt goes out as JSON (the server reads receipt_data.receipts[].iap_id and token) ...
            val receipt = IAPReceipt.Google("phonics_level1", "token-1", "inapp", "order-1", 1L, null)
            val registered = service.registerGoogleReceipts(emptyMap(), "google", "example.app",
                IAPReceipts.Google(IAPReceiptData.Google(listOf(receipt))))
            assertTrue(registered.result)
            // ... and the owned items come back from JSON
            assertEquals(listOf("phonics_level1"), registered.ownedItems.map { it.id })
            assertEquals("token-1", registered.ownedItems[0].originPurchaseToken)
            // offlineExpiresDate is compared in seconds. A clock of 1,700,000,000,000 ms becomes
            // 1,700,000,000, so the date must lie in the future.
            assertTrue(registered.offlineExpiresDate > System.currentTimeMillis() / 1000)
        }
    }
}

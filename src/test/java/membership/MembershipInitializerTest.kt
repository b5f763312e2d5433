package membership

import app.alvalin.PinkfongID
import app.membership2.MembershipHelperImpl
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership_google.GoogleBillingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MembershipInitializerTest {

    @Test
    fun setUpWithTheGoogleMarket() {
        val server = startMembership()
        val app = RuntimeEnvironment.getApplication()

        assertEquals(Market.GOOGLE_PLAY, Market.getCurrent())
        assertTrue(Market.INSTANCE is GoogleBillingManager)
        assertTrue(MembershipInitializer.membershipUseCase is MembershipHelperImpl)
        assertEquals(app.packageName, MembershipInitializer.applicationId)
        assertEquals(server.url("https", "login.example", "/oauth2/token"), PinkfongID.pidConfig.tokenEndpointUri.toString())
        val headers = Headers.defaultHeaders()
        assertEquals("1.0", headers["pfm-app_ver"])
        assertEquals(app.packageName, headers["pfm-app_pkg_name"])
        assertEquals("android", headers["pfm-os"])
        // The OS version header is compared as a fixed string.
        assertEquals("35.0", headers["pfm-os_ver"])
    }
}

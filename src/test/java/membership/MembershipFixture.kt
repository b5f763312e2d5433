package membership

import android.os.Looper
import androidx.startup.InitializationProvider
import com.android.billingclient.api.BillingStandIn
import kr.co.sysavan.sscore.SSCore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.PidServers
import standin.server.StandInServer

/** The servers of the store build, at the stand-in server's ports. */
class StandInSource(private val server: StandInServer) : AppConfig.Source() {
    override fun isTestMode() = false
    override fun getProductUrl() = server.url("https", "product.example", "")
    override fun getMembershipUrl() = server.url("https", "membership.example", "")
    override fun getPidUrl() = server.url("https", "login.example", "")
}

/** What MainApplication does for the membership (core first), against the stand-in servers and store. */
fun startMembership(): StandInServer {
    val server = PidServers.start()
    val app = RuntimeEnvironment.getApplication()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    SSCore.initFromApplication(app)
    BillingStandIn.reset()
    MembershipInitializer.initialize(app, AppConfig.builder()
        .setSource(StandInSource(server))
        .setConfigSource(AppConfig.ConfigSource.ProductConfigSource(false))
        .build())
    return server
}

/** Turns the main looper (billing client, results) until condition holds. */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "no answer" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

package kr.co.sysavan.phonicsiap

import com.android.billingclient.api.BillingStandIn
import kr.co.sysavan.cocos2dx.common.JpegCamera
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README "Start"): `mvn -B test -Dtest=GameStart -Dcalls=FILE` creates MainApplication and starts
 * GameActivity under Robolectric on a landscape screen, with the stand-in servers (GameStartRunner), the store's
 * catalogue and a camera that takes a JPEG, then plays the engine's calls from FILE (see GameHost).
 */
@RunWith(GameStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication::class, qualifiers = "land", shadows = [JpegCamera::class])
@ConscryptMode(ConscryptMode.Mode.OFF) // the servers run on the JDK's TLS, which Conscrypt put first would break

class GameStart {
    @Test
    fun start() {
        val calls = System.getProperty("calls") ?: error("name the file of calls: -Dcalls=FILE")
        val skus = JSONArray(File("stubs/billing/catalogue.json").readText())
        BillingStandIn.offer(*Array(skus.length()) { skus.getJSONObject(it).toString() })
        val host = GameHost().launch()
        File(calls).useLines { lines -> lines.all { host.play(it) } }
    }
}

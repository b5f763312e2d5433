package kr.co.sysavan.phonicsiap

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README "Start"): `mvn -B test -Dtest=GameStart -Dcalls=FILE` creates MainApplication and starts
 * GameActivity under Robolectric on a landscape screen, then plays the engine's calls from FILE (see GameHost).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication::class, qualifiers = "land")
class GameStart {
    @Test
    fun start() {
        val calls = System.getProperty("calls") ?: error("name the file of calls: -Dcalls=FILE")
        val host = GameHost().launch()
        File(calls).useLines { lines -> lines.all { host.play(it) } }
    }
}

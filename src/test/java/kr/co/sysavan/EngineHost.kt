package kr.co.sysavan

import android.os.Looper
import java.time.Duration
import kr.co.sysavan.sscore.SSCore
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxEngine
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The game screen the engine runs in; loads the engine as GameActivity's class init does. */
class EngineHostActivity : Cocos2dxActivity() {
    companion object {
        init {
            System.loadLibrary("cocos2dcpp")
        }
    }
}

/**
 * Starts core as the app's start does (Robolectric starts no manifest provider), then the game
 * screen, and forgets what the engine got so far.
 */
fun startEngineHost(): EngineHostActivity {
    SSCore.initFromApplication(RuntimeEnvironment.getApplication())
    return Robolectric.buildActivity(EngineHostActivity::class.java).setup().get().also { Cocos2dxEngine.clear() }
}

fun idleMain(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The arguments of each call the engine got to `function`. */
fun engineCalls(function: String): List<List<String?>> =
    Cocos2dxEngine.received().filter { it[0] == function }.map { it.drop(1) }

package kr.co.sysavan

import android.os.Looper
import java.time.Duration
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sscore.SSAppHolder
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

private var coreStarted = false

/**
 * Starts core as the app's start does (Robolectric starts no manifest provider), then the game
 * screen, and forgets what the engine got so far. Core starts once a JVM, and Robolectric makes a
 * new application for each test: the app holder and the activity tracker
 * follow the test's own one.
 */
fun startEngineHost(): EngineHostActivity {
    val app = RuntimeEnvironment.getApplication()
    if (coreStarted) {
        SSAppHolder.initialize(app)
        app.registerActivityLifecycleCallbacks(ActivityTracker.activityCallbacks)
    }
    SSCore.initFromApplication(app)
    coreStarted = true
    return Robolectric.buildActivity(EngineHostActivity::class.java).setup().get().also { Cocos2dxEngine.clear() }
}

fun idleMain(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The arguments of each call the engine got to `function`. */
fun engineCalls(function: String): List<List<String?>> =
    Cocos2dxEngine.received().filter { it[0] == function }.map { it.drop(1) }

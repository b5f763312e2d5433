package kr.co.sysavan.phonicsiap

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import kr.co.sysavan.cocos2dx.common.HostClientProxy
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * The host's part of a start under Robolectric: starts the launcher activity as Android does (the application is
 * already created from the manifest), starts and ends the activities the program starts and finishes, and plays the
 * engine's calls, one a line: `message KEY VALUE`, `call CLASS METHOD ARGS...`, `tap TEXT`, `back`, `screen`, `quit`.
 * What the engine receives is printed by the engine stand-in (`engine <- ...`).
 */
class GameHost {
    private val app = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    private var toasts = 0
    private var screens = 0

    val activity: Activity get() = activities.last().get()

    fun launch(): GameHost = startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** An intent from outside the app (a launcher, a link), started as Android would. */
    fun startActivity(intent: Intent): GameHost {
        start(intent)
        settle()
        return this
    }

    /** Plays one line; false on `quit`. */
    fun play(line: String): Boolean {
        val words = line.trim().split(Regex("\\s+"))
        if (words[0].isEmpty() || words[0].startsWith("#")) return true
        println("> ${line.trim()}")
        when (words[0]) {
            "message" -> HostClientProxy.onMessageFromClient(words[1], line.trim().split(Regex("\\s+"), 3).getOrNull(2))
            "call" -> call(words[1], words[2], words.drop(3))
            "tap" -> tap(line.trim().substringAfter(' '))
            "back" -> top()?.let {
                it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "screen" -> screen()
            "quit" -> return false
            else -> println("unknown call: $line")
        }
        settle()
        return true
    }

    /** Lets the main looper, the workers and the activity starts and finishes run to rest. */
    fun settle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val started = shadowOf(app).nextStartedActivity
            when {
                started != null -> start(started)
                activities.isNotEmpty() && activity.isFinishing -> {
                    activities.removeAt(activities.lastIndex).pause().stop().destroy()
                    activities.lastOrNull()?.restart()?.resume()
                }
            }
        }
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    private fun start(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) {
            println("started outside the app: $intent")
            return
        }
        val launchMode = app.packageManager.getActivityInfo(ComponentName(app, name), 0).launchMode
        val index = activities.indexOfFirst { it.get().javaClass.name == name }
        if (index >= 0 && (launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK || index == activities.lastIndex && launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            // the running instance gets the intent; a task's activities above it end
            if (index == activities.lastIndex) {
                activities[index].pause().newIntent(intent).resume()
            } else {
                activities.removeAt(activities.lastIndex).pause().stop().destroy()
                while (activities.lastIndex > index) activities.removeAt(activities.lastIndex).destroy()
                activities[index].newIntent(intent).restart().resume()
            }
            return
        }
        activities.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        activities += Robolectric.buildActivity(Class.forName(name) as Class<out Activity>, intent).setup()
    }

    private fun call(className: String, method: String, args: List<String>) {
        val cls = listOf("", "kr.co.sysavan.", "kr.co.sysavan.cocos2dx.common.")
            .firstNotNullOfOrNull { runCatching { Class.forName(it + className) }.getOrNull() }
        val target = cls?.methods?.firstOrNull {
            it.name == method && it.parameterCount == args.size && Modifier.isStatic(it.modifiers)
        }
        if (target == null) {
            println("no public static $className.$method with ${args.size} arguments")
            return
        }
        val values = target.parameterTypes.zip(args).map { (type, arg) ->
            when (type) {
                Int::class.java -> arg.toInt()
                Long::class.java -> arg.toLong()
                Boolean::class.java -> arg.toBoolean()
                Double::class.java -> arg.toDouble()
                Float::class.java -> arg.toFloat()
                else -> arg.takeUnless { it == "null" }
            }
        }
        val result = target.invoke(null, *values.toTypedArray())
        if (target.returnType != Void.TYPE) println("= $result")
    }

    /** The window on top: a dialog, or else the current activity. */
    private fun top(): View? = WindowManagerGlobal.getInstance().windowViews.lastOrNull { it.isShown }

    private fun views(view: View): Sequence<View> = sequence {
        if (!view.isShown) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun tap(text: String) {
        val view = top()?.let { root -> views(root) }?.lastOrNull { (it as? TextView)?.text?.toString() == text || it.contentDescription == text }
        if (view == null) println("nothing shows \"$text\"") else view.performClick()
    }

    private fun screen() {
        val root = top()
        if (root == null) {
            println("screen: none (no activity is running)")
            return
        }
        val owner = if (root === activity.window.decorView) activity.javaClass.name else "dialog on ${activity.javaClass.name}"
        println("screen: $owner")
        views(root).mapNotNull { (it as? TextView)?.text?.toString() }.filter { it.isNotBlank() }
            .forEach { println("  text: $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/screen-${++screens}.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  png: $file")
        }
    }
}

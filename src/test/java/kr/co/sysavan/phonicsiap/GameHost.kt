package kr.co.sysavan.phonicsiap

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kr.co.sysavan.cocos2dx.common.HostClientProxy
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import wendu.dsbridge.clone.DWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.lang.reflect.Modifier
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The host's part of a start under Robolectric: starts the launcher activity as Android does (the application is
 * already created from the manifest), starts and ends the activities the program starts and finishes (handing results
 * back), plays the device (network, media, a browser, other apps' screens, the permission dialog, the clock,
 * notifications) and plays the engine's calls, one a line: `message KEY VALUE`, `call CLASS METHOD ARGS...`,
 * `tap TEXT`, `tap X,Y`, `back`, `type TEXT`, `allow`, `deny`, `open URI-or-COMPONENT [KEY=VALUE...]`,
 * `wait SECONDS`, `push KEY=VALUE...`, `notifications`, `page METHOD [JSON]`, `screen`, `quit`. What the engine
 * receives is printed by the engine stand-in (`engine <- ...`).
 */
class GameHost {
    private val app = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    /** Who started an activity, and with which intent. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()
    private val answered = HashSet<Any>()
    private lateinit var permissionDialog: Intent
    private val browser = ComponentName("com.example.browser", "com.example.browser.Main")
    /** How far `wait` has moved the device's wall clock past this machine's. */
    private var clockAhead = 0L
    private var toasts = 0
    private var screens = 0
    /** Another app's screen is on top (`back` returns to the app). */
    private var away = false

    val activity: Activity get() = activities.last().get()

    fun launch(): GameHost {
        device()
        return startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** The device: media files play for a second, a back camera, a browser. */
    private fun device() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val packages = shadowOf(app.packageManager)
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        packages.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
        })
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /** The device's network is up: the system tells the callbacks the app registered. */
    private fun online() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetwork ?: return
        val connectivity = shadowOf(manager)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED).forEach { shadowOf(capabilities).addCapability(it) }
        connectivity.setNetworkCapabilities(network, capabilities)
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
    }

    /** An intent from outside the app (a launcher, a link), started as Android would. */
    fun startActivity(intent: Intent): GameHost {
        start(intent)
        settle()
        online()
        settle()
        return this
    }

    /** Plays one line; false on `quit` or when the app has ended. */
    fun play(line: String): Boolean {
        val words = line.trim().split(Regex("\\s+"))
        if (words[0].isEmpty() || words[0].startsWith("#")) return true
        println("> ${line.trim()}")
        val rest = line.trim().substringAfter(' ', "")
        when (words[0]) {
            "message" -> HostClientProxy.onMessageFromClient(words[1], line.trim().split(Regex("\\s+"), 3).getOrNull(2))
            "call" -> call(words[1], words[2], words.drop(3))
            "tap" -> tap(rest)
            "back" -> if (away) comeBack() else top()?.let {
                it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "type" -> top()?.let { root -> views(root).filterIsInstance<EditText>().sortedBy { !it.hasFocus() }.firstOrNull() }
                ?.setText(rest) ?: println("no field to type into")
            "allow", "deny" -> answerPermissions(words[0] == "allow")
            "open" -> startActivity(outsideIntent(words[1], words.drop(2)))
            "wait" -> wait(Duration.ofMillis((words[1].toDouble() * 1000).toLong()))
            "push" -> push(rest.split(Regex("\\s+(?=[\\w.]+=)")))
            "page" -> page(words[1], rest.substringAfter(' ', "").ifEmpty { "null" })
            "notifications" -> notifications().forEach { println("  notification: ${it.title()} / ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}") }
            "screen" -> screen()
            "quit" -> return false
            else -> println("unknown call: $line")
        }
        settle()
        return !ended()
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
                    val ended = activities.removeAt(activities.lastIndex)
                    ended.pause()
                    // the result goes back to its caller if the activity was started for one (else Robolectric refuses it)
                    callers.remove(ended.get())?.let { (caller, intent) ->
                        runCatching { shadowOf(caller).receiveResult(intent, shadowOf(ended.get()).resultCode, shadowOf(ended.get()).resultIntent) }
                    }
                    ended.stop().destroy()
                    activities.lastOrNull()?.takeUnless { it.get().isFinishing }?.restart()?.resume()
                }
            }
        }
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    /** The program killed its process (it finished its task first): the task's activities end, and so does the run. */
    private fun ended(): Boolean {
        if (!ShadowProcess.wasKilled(Process.myPid())) return false
        while (activities.isNotEmpty()) activities.removeAt(activities.lastIndex).pause().stop().destroy()
        println("app ended: its process was killed")
        return true
    }

    private fun start(intent: Intent) {
        val resolved = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        val name = intent.component?.className ?: resolved?.name
        when {
            intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" -> {
                println("permission dialog: ${intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.joinToString()} (allow or deny)")
                permissionDialog = intent
                return
            }
            name == browser.className -> return browse(intent.data!!)
            name == null || (intent.component?.packageName ?: resolved?.packageName) != app.packageName -> {
                println("started outside the app: $intent")
                return leave()
            }
        }
        if (away) comeBack()
        val launchMode = app.packageManager.getActivityInfo(ComponentName(app, name!!), 0).launchMode
        val index = activities.indexOfFirst { it.get().javaClass.name == name }
        val clearTop = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
        if (index >= 0 && (launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK || clearTop ||
                index == activities.lastIndex && launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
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
        val caller = activities.lastOrNull()?.get()
        activities.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<out Activity>, intent).setup()
        activities += controller
        if (caller != null) callers[controller.get()] = caller to intent
    }

    /** Another app's screen comes on top: the app's activity pauses and stops until `back`. */
    private fun leave() {
        if (away) return
        away = true
        activities.lastOrNull()?.pause()?.stop()
    }

    /** `back` from another app's screen: the app's activity comes back. */
    private fun comeBack() {
        away = false
        activities.lastOrNull()?.restart()?.resume()
    }

    /**
     * The device's browser: fetches the page from the servers; a redirect to an app's own scheme goes to that app,
     * any other page stays in the browser, over the app.
     */
    private fun browse(page: Uri) {
        var url = page.toString()
        repeat(10) {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            val location = connection.getHeaderField("Location")
            println("browser: $url (${runCatching { connection.responseCode }.getOrDefault("unreachable")})")
            connection.disconnect()
            if (location == null) return leave()
            if (!location.startsWith("http")) {
                return start(Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE))
            }
            url = URL(URL(url), location).toString()
        }
    }

    /** `open`: a link (a URI) or one of the app's activities (a class name), with string extras. */
    private fun outsideIntent(target: String, extras: List<String>): Intent {
        val intent = if (target.contains(':')) Intent(Intent.ACTION_VIEW, Uri.parse(target)).addCategory(Intent.CATEGORY_BROWSABLE)
        else Intent().setClassName(app, if (target.startsWith(".")) app.packageName + target else target)
        extras.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** The user's answer to the latest permission dialog still open. */
    private fun answerPermissions(allow: Boolean) {
        val asker = activities.map { it.get() }.lastOrNull { shadowOf(it).lastRequestedPermission?.let { request -> request !in answered } == true }
        if (asker == null) {
            println("no permission dialog is open")
            return
        }
        val request = shadowOf(asker).lastRequestedPermission
        answered += request
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // the answer comes back as the system's dialog returns it: its request ends, so the activity may ask again
        shadowOf(asker).receiveResult(permissionDialog, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result }))
    }

    /** The clock moves on (the wall clock as well, for the alarms set on it); alarms that come due go off. */
    private fun wait(time: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(time)
        clockAhead += time.toMillis()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.scheduledAlarms.filter {
            it.triggerAtTime <= if (it.type == AlarmManager.RTC || it.type == AlarmManager.RTC_WAKEUP) System.currentTimeMillis() + clockAhead
            else SystemClock.elapsedRealtime()
        }.forEach { alarms.fireAlarm(it) }
    }

    /** A message from the push server: Firebase hands it to the manifest's messaging service on a worker thread. */
    private fun push(fields: List<String>) {
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .first().serviceInfo.name
        val data = Bundle().apply { fields.forEach { putString(it.substringBefore('='), it.substringAfter('=')) } }
        @Suppress("UNCHECKED_CAST")
        val messaging = Robolectric.setupService(Class.forName(service) as Class<FirebaseMessagingService>)
        val worker = thread { messaging.onMessageReceived(RemoteMessage(data)) }
        while (worker.isAlive) settle()
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()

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

    /** The window on top: a dialog, or else the current activity; none while another app's screen is on top. */
    private fun top(): View? = if (away) null else WindowManagerGlobal.getInstance().windowViews.lastOrNull { it.isShown }

    private fun views(view: View): Sequence<View> = sequence {
        if (!view.isShown) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    /**
     * A click on what shows TEXT in the window on top (scrolled into the window first, as a user would), else on the
     * notification of that title; `tap X,Y`: a touch at that point of the window on top (the pixels of its PNG).
     */
    private fun tap(text: String) {
        val root = top()
        val point = Regex("(\\d+),(\\d+)").matchEntire(text)
        val view = root?.let { views(it) }?.lastOrNull { (it as? TextView)?.text?.toString() == text || it.contentDescription == text }
        val notification = notifications().lastOrNull { it.title() == text }
        when {
            root != null && point != null -> touch(root, point.groupValues[1].toFloat(), point.groupValues[2].toFloat())
            view != null -> {
                view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
                // a finger on the middle of the text: the window hands the touch to whatever lies on top there
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                touch(root, at[0] + view.width / 2f, at[1] + view.height / 2f)
            }
            notification != null -> notification.contentIntent.send()
            else -> println("nothing shows \"$text\"")
        }
    }

    /** A finger down and up at a point of the window. */
    private fun touch(root: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The web page's part: a call through the bridge object its web view holds (`_dsbridge`), as its script calls it. */
    private fun page(method: String, data: String) {
        val web = top()?.let { views(it) }?.filterIsInstance<WebView>()?.lastOrNull()
        val bridge = web?.let { shadowOf(it).getJavascriptInterface("_dsbridge") } as? DWebView.InnerJavascriptInterface
        println(bridge?.let { "= ${it.call(method, "{\"data\": $data}")}" } ?: "no page with a bridge is shown")
    }

    private fun screen() {
        val root = top()
        if (root == null) {
            println(if (away) "screen: another app's (back returns to the app)" else "screen: none (no activity is running)")
            return
        }
        val owner = if (root === activity.window.decorView) activity.javaClass.name else "dialog on ${activity.javaClass.name}"
        println("screen: $owner")
        views(root).forEach { view ->
            when (view) {
                is TextView -> view.text.toString().takeIf { it.isNotBlank() }?.let { println("  text: $it") }
                is WebView -> shadowOf(view).lastLoadedUrl?.let { println("  page: $it"); pageText(it).forEach { line -> println("  page text: $line") } }
            }
        }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/screen-${++screens}.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  png: $file")
        }
    }

    /** What a web page shows as text (the device's web view renders no page here): its markup's text, scripts left out. */
    private fun pageText(url: String): List<String> = runCatching { URL(url).readText() }.getOrDefault("")
        .replace(Regex("(?s)<script.*?</script>|<!--.*?-->|<title>.*?</title>"), "")
        .replace(Regex("<[^>]*>"), "\n").lines().map { it.trim() }.filter { it.isNotEmpty() }
}

/*
 * Builds main-looper Handlers that are asynchronous where the platform allows; the object's
 * initializer tries once to wrap such a handler in a HandlerDispatcher and yields null on any
 * failure.
 */
package threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val main: MainDispatcher? = runCatching {
            HandlerDispatcher(
                handler = createMainHandler(Looper.getMainLooper())
            )
        }.getOrNull()
    }

    fun createMainHandler(looper: Looper): Handler {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                // createAsync is static, so invoke receives null as its receiver.
                Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                ).invoke(null, looper) as Handler
            }
            else -> {
                // Older platforms expose the async flag only through a hidden constructor
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.java
                    ).newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // Reached when the hidden constructor is absent; this handler posts ordinary
                    // synchronous messages.
                    Handler(looper)
                }
            }
        }
    }
}

package services

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Lets the main looper's clock run until [cond] holds (work on other threads posts back to it). */
fun waitFor(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

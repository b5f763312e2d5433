/*
 * Suspends, checking every 100 ms, until the listener's rendered flag is true; it never returns
 * while the flag stays false.
 */
package kr.co.sysavan.exoplayer_npk

import kotlinx.coroutines.delay

internal suspend fun ExoPlayerHelper.WaitRenderedCheckListener.WaitRenderedCoroutine() {
    while (!rendered) {
        delay(100)
    }
}

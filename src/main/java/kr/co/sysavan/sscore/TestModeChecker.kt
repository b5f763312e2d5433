/*
 * Reports synchronously whether test mode is on, blocking the caller while a suspend query runs on
 * the IO dispatcher.
 */
package kr.co.sysavan.sscore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * test 모드 여부를 점검
 */
object TestModeChecker {
    /**
     * test 모드 여부를 반환한다.
     */
    @JvmStatic
    fun isActivated(): Boolean {
        return runBlocking {
            withContext(Dispatchers.IO) {
                // The query result is cast to Boolean; a non-Boolean result throws
                // ClassCastException.
                QueryTestModeJob(null).invokeSuspend(Unit) as Boolean
            }
        }
    }
}

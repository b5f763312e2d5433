package kr.co.sysavan.sscore

import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * app 종료 직전 호출
 */
internal suspend fun AppExitCoroutine() {
    val job: Job? = SSStatistics.foregroundJob
    // If no foreground job was ever started, there is nothing to stop.
    if (job == null) {
        return
    }
    job.cancel(null)
    // Waits until the cancelled job has fully completed before app exit continues.
    job.join()
}

/** Runs [AppExitCoroutine] to its end on the calling thread. */
fun onAppExit() = runBlocking { AppExitCoroutine() }

package kr.co.sysavan.sscore

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * lifecycle 상태에 따라 SSStatistics.repeatOnForeground 를 실행하는 foreground job 을 시작한다.
 * @param owner lifecycle owner
 */
internal suspend fun InitializeStatisticsCoroutine(owner: LifecycleOwner) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // The job is stored so that AppExitCoroutine can cancel it and wait for it to finish.
        SSStatistics.foregroundJob = launch {
            StatsStartCoroutine()
        }
    }
}

/**
 * 실제 foreground 주기적 기록류 동작
 */
private suspend fun StatsStartCoroutine() {
 SSStatistics.repeatOnForeground()
}

/** Starts [InitializeStatisticsCoroutine] on the owner's scope. */
fun startStatistics(owner: LifecycleOwner) {
    owner.lifecycleScope.launch(Dispatchers.IO) { InitializeStatisticsCoroutine(owner) }
}

package kr.co.sysavan.sscore

import androidx.datastore.preferences.core.edit

/**
 * foreground 유지 시간(초)을 datastore 에 누적 기록
 * @param tracker [ElapsedTimer]
 */
internal suspend fun ForegroundRepeatCoroutine(tracker: ElapsedTimer) {
    SSStatistics.dataStoreLazy.value.edit {
        // A missing key counts as zero seconds.
        val cur: Long = it[SSStatistics.totalSessionSecondsKey] ?: 0L
        // Seconds are truncated. For example, 2,750 ms becomes 2.75f, which adds 2.
        val elapsed = (System.currentTimeMillis() - tracker.startMillis) / 1000.0f
        it[SSStatistics.totalSessionSecondsKey] = cur + elapsed.toInt()
    }

    SSStatistics.foregroundWatcher.b()

}

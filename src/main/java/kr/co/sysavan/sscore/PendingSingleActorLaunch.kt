package kr.co.sysavan.sscore

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock

/**
 * 전달받은 핸들러를 단일 액터로서 실행한다.
 *
 * 실행 중인 작업의 세대가 요청 세대보다 높으면 본 요청은 폐기하고,
 * 그렇지 않으면 기존 작업을 취소한 뒤 delay 후에 핸들러를 실행한다.
 *
 * **Thread Safety**: Coroutine Mutex를 사용하여 공유 상태를 보호합니다.
 */
internal suspend fun PendingSingleActorLaunch(
    actor: ThrottledRunner,
    startGeneration: Int,
    launchContext: CoroutineContext,
    delay: Long,
    launchBlock: suspend () -> Unit
) = actor.mutex.withLock() {
    val currentJob = actor.job
    if (currentJob?.isActive == true) {
        // A running job with a newer generation wins. An equal or older one is cancelled and
        // replaced.
        if (actor.generation > startGeneration) {
            /**
             * 타당한 요청을 이미 하고있으므로, 본 요청은 폐기함
             */
            return@withLock
        }
        currentJob.cancel()
    }
    actor.generation = startGeneration
    actor.job = actor.scope.launch(launchContext) {
        // The wait runs inside the job, so a later call can cancel it. With delay 300, a second
        // call at 100 ms restarts the full 300 ms wait.
        delay(delay)
        launchBlock()
    }
}

/**
 * [PendingSingleActorLaunch] for callers that cannot suspend: blocks only until the job is scheduled.
 */
fun launchPending(
    actor: ThrottledRunner,
    startGeneration: Int,
    launchContext: CoroutineContext,
    delay: Long,
    launchBlock: suspend () -> Unit
) = runBlocking { PendingSingleActorLaunch(actor, startGeneration, launchContext, delay, launchBlock) }

/**
 * Runs [launchBlock] after [delay] ms unless another call comes first (generation 0, empty context).
 */
fun ThrottledRunner.scheduleAfter(delay: Long, launchBlock: suspend () -> Unit) =
    launchPending(this, 0, kotlin.coroutines.EmptyCoroutineContext, delay, launchBlock)

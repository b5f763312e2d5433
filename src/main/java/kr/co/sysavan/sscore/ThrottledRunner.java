package kr.co.sysavan.sscore;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThrottledRunner {
    public Job job;
    public int generation;
    public final CoroutineScope scope;
    public final kotlinx.coroutines.sync.Mutex mutex;

    /**
     * Hands the runner, delay and task to PendingSingleActorLaunch in an empty coroutine context,
     * blocking only until the job is scheduled.
     */
    public static void scheduleAfter(ThrottledRunner runner, long delayMs, Function1 task) {
        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        // 실제 지연 실행은 PendingSingleActorLaunch 에서 처리된다.
        PendingSingleActorLaunchKt.launchPending(runner, 0, context, delayMs, task);
    }

    /**
     * The scope must be non-null. Each runner creates its own mutex.
     */
    public ThrottledRunner(CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.scope = scope;
        mutex = kotlinx.coroutines.sync.MutexKt.Mutex(false);
    }
}

package kr.co.sysavan.sscore;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.h1_2;
import coroutine.context.EmptyCoroutineContext;
import wb.Function1;
import xb.Intrinsics;

public final class ThrottledRunner {
    public h1_2 job;
    public int generation;
    public final CoroutineScope scope;
    public final kotlinx.coroutines.sync.c_2 mutex;

    /**
     * Wraps the runner, delay and task into a ThrottledLaunch in an empty coroutine context, and
     * hands it to b0.b_2.e.
     */
    public static void scheduleAfter(ThrottledRunner runner, long delayMs, Function1 task) {
        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        // 실제 지연 실행은 ThrottledLaunch 에서 처리된다.
        b0.b_2.e(new ThrottledLaunch(runner, 0, context, delayMs, task, null));
    }

    /**
     * The scope must be non-null. Each runner creates its own mutex.
     */
    public ThrottledRunner(kotlinx.coroutines.internal.d_2 scope) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.scope = scope;
        mutex = androidx.databinding.a_2.e();
    }
}

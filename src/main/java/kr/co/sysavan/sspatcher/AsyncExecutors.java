package kr.co.sysavan.sspatcher;

import java.util.concurrent.Executor;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;

/** The executor the tasks of the app's older parts run on: the coroutines' IO threads. */
public final class AsyncExecutors {
    private AsyncExecutors() {
    }

    public static Executor getExecutor() {
        return ExecutorsKt.asExecutor(Dispatchers.getIO());
    }
}

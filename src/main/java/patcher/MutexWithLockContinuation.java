/*
 * Holds the state of one SSMutexMap.withLock call across its suspensions. When the call resumes,
 * invokeSuspend stores the resume value, marks the state as resuming and calls withLock again with
 * this object as its continuation.
 */
package patcher;

import coroutine.BaseContinuation;
import coroutine.DebugMetadata;
import coroutine.context.Continuation;
import kotlinx.coroutines.sync.Mutex;

@DebugMetadata(c = "kr.co.sysavan.sspatcher.SSMutexMap", f = "SSMutexMap.kt", l = {45, 20, 23, 23}, m = "withLock")
public final class MutexWithLockContinuation<T> extends BaseContinuation {
    public MutexWithLockContinuation(SSMutexMap<Object> mutexMap, Continuation<? super MutexWithLockContinuation> continuation) {
        super((Continuation) continuation);
        this.outerMap = mutexMap;
    }

    // Lock action, key, mutex and owner are kept in these fields between suspensions.
    public Object action;
    public Object key;
    public Object result;
    public int resumeState;
    public final SSMutexMap<Object> outerMap;
    public Mutex mutex;
    public Object owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit flags that the state machine is being resumed.
        this.resumeState |= Integer.MIN_VALUE;
        // The other arguments are null, so the values saved in this object are the only ones
        // available to the call.
        return outerMap.withLock(null, this, null);
    }
}

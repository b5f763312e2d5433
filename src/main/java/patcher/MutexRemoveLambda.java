/*
 * Runs as a suspendable two-argument body that removes the entry for one key from an SSMutexMap's
 * mutex table. Each call builds a fresh copy bound to the caller's continuation, and that copy
 * does the removal.
 */
package patcher;

import java.util.concurrent.ConcurrentHashMap;

import androidx.activity.ResultKt;
import coroutine.DebugMetadata;
import coroutine.LambdaImpl;
import coroutine.context.Continuation;
import functions.Function2;
import internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Mutex;
import nb.Unit;

@DebugMetadata(c = "kr.co.sysavan.sspatcher.SSMutexMap$withLock$ret$2", f = "SSMutexMap.kt", l = {}, m = "invokeSuspend")
public final class MutexRemoveLambda extends LambdaImpl implements Function2 {
    public final SSMutexMap<Object> outerMap;
    public final Object key;

    public MutexRemoveLambda(SSMutexMap<Object> outerMap, Object obj, Continuation<? super MutexRemoveLambda> continuation) {
        super(2, (Continuation) continuation);
        this.outerMap = outerMap;
        this.key = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast and passed to create, which ignores it; the body then
        // runs once with Unit as its resume value.
        return ((MutexRemoveLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies the captured map and key into a new instance so that each run gets its own
        // continuation.
        return (Continuation<Unit>) (Continuation) new MutexRemoveLambda(outerMap, key, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resume value carries a failure, it is rethrown here and nothing is removed.
        ResultKt.throwOnFailure(obj);
        ConcurrentHashMap<Object, Mutex> mutexes = this.outerMap.mutexes;
        Object key = this.key;
        Intrinsics.checkNotNull(key);
        // Returns the removed Mutex, or null if the key had no entry.
        return mutexes.remove(key);
    }
}

/*
 * Runs as a suspendable one-argument body that computes the hash of a captured file with a
 * captured path string through ChecksumUtils. Each invoke builds a fresh instance for the given
 * continuation and runs it straight away.
 */
package patcher;

import java.io.File;

import androidx.activity.ResultKt;
import coroutine.DebugMetadata;
import coroutine.LambdaImpl;
import coroutine.context.Continuation;
import functions.Function1;
import internal.Intrinsics;
import nb.Unit;
import schedule.ChecksumUtils;

@DebugMetadata(c = "kr.co.sysavan.sspatcher.SSPatcher$patchProcess$2$1", f = "SSPatcher.kt", l = {}, m = "invokeSuspend")
public final class PatchFileHashLambda extends LambdaImpl implements Function1 {
    public final String path;
    public final File file;

    // The constructor takes the file first and the path second, which is the reverse of the field
    // order.
    public PatchFileHashLambda(File file, String str, Continuation<? super PatchFileHashLambda> continuation) {
        super(1, (Continuation) continuation);
        this.file = file;
        this.path = str;
    }

    @Override
    public final Object invoke( Object obj) {
        Continuation continuation = (Continuation) obj;
        // The new instance runs once with Unit as its resume value, and its result is the hash
        // value.
        return new PatchFileHashLambda(file, path, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend( Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.path;
        // A null path throws here before any hashing is done.
        Intrinsics.checkNotNull(str);
        return ChecksumUtils.getFileHash(file, str);
    }
}

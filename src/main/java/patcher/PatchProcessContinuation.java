/*
 * Holds the state of one SSPatcher.patchProcess call across its suspension points. When the call
 * resumes, invokeSuspend stores the resume value, marks the state as resuming and calls the static
 * patchProcess again with this object.
 */
package patcher;

import app.promo.VersionConfig;
import coroutine.BaseContinuation;
import coroutine.DebugMetadata;
import coroutine.context.Continuation;

@DebugMetadata(c = "kr.co.sysavan.sspatcher.SSPatcher", f = "SSPatcher.kt", l = {332, 337, 345, 525, 361, 526, 390, 405,
        420}, m = "patchProcess")
public final class PatchProcessContinuation extends BaseContinuation {
    public PatchProcessContinuation(SSPatcher sSPatcher, Continuation<? super PatchProcessContinuation> continuation) {
        super((Continuation) continuation);
        this.outerPatcher = sSPatcher;
    }

    // Working values of patchProcess, such as the patch and target files, patch info and progress
    // reporter, are saved in these fields between suspensions.
    public VersionConfig progressReporter;
    public Object patchFile;
    public Object pendingResult;
    public SSPatcher patcher;
    public int resumeState;
    public final SSPatcher outerPatcher;
    public Object targetFile;
    public Object patchInfo;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        // High bit flags that the state machine is being resumed.
        this.resumeState |= Integer.MIN_VALUE;
        // Only the outer patcher and this continuation are passed; the other arguments are null.
        return SSPatcher.patchProcess(outerPatcher, null, null, null, this);
    }
}

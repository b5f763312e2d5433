/*
 * Runs a block at most once per instance. The flag is set under the lock before the block runs, so
 * a block that throws is not retried.
 */
package kr.co.sysavan.sscore;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RunOnce {
    public boolean done;

    public final synchronized void runOnce(Function0<Unit> function0) {
        if (!this.done) {
            this.done = true;
            function0.invoke();
        }
    }
}

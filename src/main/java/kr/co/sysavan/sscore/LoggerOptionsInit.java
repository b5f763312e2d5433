/*
 * One-argument function taking a Logger; it only rejects null and returns Unit, changing nothing
 * on the logger.
 */
package kr.co.sysavan.sscore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** StoreLauncher **/
public final class LoggerOptionsInit extends Lambda implements Function1 {
    public static final LoggerOptionsInit INSTANCE = new LoggerOptionsInit();

    public LoggerOptionsInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object var1) {
        // A null argument passes this cast and is then rejected by the check below.
        Logger $this$getLogger = (Logger) var1;
        Intrinsics.checkNotNullParameter($this$getLogger, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

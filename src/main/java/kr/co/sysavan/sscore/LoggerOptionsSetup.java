/*
 * Shared one-argument function over a Logger that applies no settings: it only rejects a null
 * argument and returns Unit.
 */
package kr.co.sysavan.sscore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoggerOptionsSetup extends Lambda implements Function1 {
    public static final LoggerOptionsSetup INSTANCE = new LoggerOptionsSetup();

    public LoggerOptionsSetup() {
        super(1);
    }

    @Override
    public final Object invoke(Object var1) {
        // Any non-Logger argument fails here with ClassCastException.
        Logger $this$getLogger = (Logger) var1;
        Intrinsics.checkNotNullParameter($this$getLogger, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

package kr.co.sysavan.sscore;

import functions.Function1;

import nb.Unit;

import runtime.Intrinsics;
import runtime.Lambda;

/**
 * Configuration callback for getLoggerOf. It only checks the logger is non-null and leaves it
 * unchanged.
 */
public final class NoOpLoggerSetup extends Lambda implements Function1 {
    public static final NoOpLoggerSetup INSTANCE = new NoOpLoggerSetup();

    public NoOpLoggerSetup() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        TaggedLogger $this$getLogger = (TaggedLogger) obj;
        Intrinsics.checkNotNullParameter($this$getLogger, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

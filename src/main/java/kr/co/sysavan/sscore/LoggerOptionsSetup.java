package kr.co.sysavan.sscore;

import nb.Unit;
import wb.Function1;
import xb.Intrinsics;
import xb.Lambda;

public final class LoggerOptionsSetup extends Lambda implements Function1 {
    public static final LoggerOptionsSetup INSTANCE = new LoggerOptionsSetup();

    public LoggerOptionsSetup() {
        super(1);
    }

    /**
     * This is the logger options block. It only null-checks the receiver and applies no settings.
     */
    @Override
    public final Object invoke(Object var1) {
        TaggedLogger $this$getLogger = (TaggedLogger) var1;
        Intrinsics.checkNotNullParameter($this$getLogger, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

package kr.co.sysavan.sscore;

import nb.Unit;
import wb.Function1;
import xb.Intrinsics;
import xb.Lambda;

/** StoreLauncher **/
public final class LoggerOptionsInit extends Lambda implements Function1 {
    public static final LoggerOptionsInit INSTANCE = new LoggerOptionsInit();

    public LoggerOptionsInit() {
        super(1);
    }

    /**
     * This is the options block for the StoreLauncher logger. It checks the receiver for null and
     * changes nothing else.
     */
    @Override
    public final Object invoke(Object var1) {
        TaggedLogger $this$getLogger = (TaggedLogger) var1;
        Intrinsics.checkNotNullParameter($this$getLogger, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

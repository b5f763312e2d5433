/*
 * Configuration block that StoreLoggerFactory passes to Logger.Factory.getLoggerOf; it only checks
 * its Logger argument for null and applies no settings.
 */
package kr.co.sysavan.sscore;

public final class LoggerConfigNoOp extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LoggerConfigNoOp INSTANCE = new LoggerConfigNoOp();

    public LoggerConfigNoOp() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}

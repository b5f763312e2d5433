/*
 * Setup block that LoggerInitializer hands to Logger.Factory.getLoggerOf; it null-checks its
 * Logger argument and configures nothing.
 */
package kr.co.sysavan.sscore;

public final class LoggerSetupNoOp extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LoggerSetupNoOp INSTANCE = new LoggerSetupNoOp();

    public LoggerSetupNoOp() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}

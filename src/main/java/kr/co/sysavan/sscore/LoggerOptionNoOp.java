/*
 * Function1 block over a Logger that only asserts its argument is non-null and changes nothing,
 * with the same body as LoggerSetupNoOp and LoggerConfigNoOp.
 */
package kr.co.sysavan.sscore;

public final class LoggerOptionNoOp extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LoggerOptionNoOp INSTANCE = new LoggerOptionNoOp();

    public LoggerOptionNoOp() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}

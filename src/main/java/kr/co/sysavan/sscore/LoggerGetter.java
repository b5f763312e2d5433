/*
 * Supplier behind LazyPaths.__logger. It builds a Logger through getLoggerOf with a config that
 * changes nothing, so its tag comes from NoOpLoggerInit's class name.
 */
package kr.co.sysavan.sscore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class LoggerGetter extends Lambda implements Function0 {
    public static final LoggerGetter INSTANCE = new LoggerGetter();

    public LoggerGetter() {
        super(0);
    }

    @Override
    public final Object invoke() {
        NoOpLoggerInit $this$getLogger$iv = NoOpLoggerInit.INSTANCE;
        Logger logger = Logger.LoggerHelper.getLoggerOf($this$getLogger$iv);
        return logger;
    }
}

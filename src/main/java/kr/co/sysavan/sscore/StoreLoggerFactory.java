/*
 * Lazy initializer for AppPropertyStore.logger that requests a Logger from Logger.Factory with the
 * LoggerConfigNoOp block, which sets no options.
 */
package kr.co.sysavan.sscore;

public final class StoreLoggerFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final StoreLoggerFactory INSTANCE = new StoreLoggerFactory();

    public StoreLoggerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Logger.LogLevel logLevel = Logger.cachedLevel;
        return Logger.Factory.getLoggerOf(LoggerConfigNoOp.INSTANCE);
    }
}

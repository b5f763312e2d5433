package kr.co.sysavan.sscore;

import wb.Function0;
import xb.Lambda;

/** StoreLauncher **/
public final class LoggerInitializer extends Lambda implements Function0 {
    /**
     * Supplies the TaggedLogger behind StoreLauncher.logger. Its options block adds no settings.
     */
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    public LoggerInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        TaggedLogger.Companion companion = TaggedLogger.Companion;
        return TaggedLogger.LoggerHelper.getLoggerOf(LoggerOptionsInit.INSTANCE);
    }
}

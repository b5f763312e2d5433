/*
 * Supplies Loggers for lazy fields. The outer class builds ActivityTracker's logger through
 * Logger.Factory with LoggerSetupNoOp. The nested StoreLauncherLogger builds its logger through
 * Logger.LoggerHelper with LoggerOptionsInit.
 */
package kr.co.sysavan.sscore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoggerInitializer extends Lambda implements Function0 {
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    public LoggerInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Logger.LogLevel logLevel = Logger.cachedLevel;
        return Logger.Factory.getLoggerOf(LoggerSetupNoOp.INSTANCE);
    }

    /** StoreLauncher **/
    public static final class StoreLauncherLogger extends Lambda implements Function0 {
        /**
         * Supplies the Logger behind StoreLauncher.logger. Its options block adds no settings.
         */
        public static final StoreLauncherLogger INSTANCE = new StoreLauncherLogger();

        public StoreLauncherLogger() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Logger.Companion companion = Logger.Companion;
            // Goes through LoggerHelper rather than Factory, unlike the outer invoke.
            return Logger.LoggerHelper.getLoggerOf(LoggerOptionsInit.INSTANCE);
        }
    }
}

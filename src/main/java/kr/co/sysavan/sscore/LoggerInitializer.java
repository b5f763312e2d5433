package kr.co.sysavan.sscore;

public final class LoggerInitializer extends xb.j_2 implements wb.a_2 {
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    public LoggerInitializer() {
        super(0);
    }

    /**
     * Builds the ActivityTracker logger on first use, with no extra settings.
     */
    @Override
    public final Object i() {
        Logger.LogLevel logLevel = Logger.cachedLevel;
        return Logger.Factory.getLoggerOf(LoggerSetupNoOp.INSTANCE);
    }
}

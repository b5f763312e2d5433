package kr.co.sysavan.sscore;

public final class StoreLoggerFactory extends xb.j_2 implements wb.a_2 {
    public static final StoreLoggerFactory INSTANCE = new StoreLoggerFactory();

    public StoreLoggerFactory() {
        super(0);
    }

    /**
     * Creates the AppPropertyStore logger on first use, with default settings.
     */
    @Override
    public final Object i() {
        Logger.LogLevel logLevel = Logger.cachedLevel;
        return Logger.Factory.getLoggerOf(LoggerConfigNoOp.INSTANCE);
    }
}

package kr.co.sysavan.sscore;

public final class AppExitHandler extends xb.j_2 implements wb.l_2 {
    public static final AppExitHandler INSTANCE = new AppExitHandler();

    public AppExitHandler() {
        super(1);
    }

    /**
     * Exit listener added once by StartupInitializer. The Boolean argument is ignored.
     */
    @Override
    public final Object b(Object obj) {
        ((Boolean) obj).booleanValue();
        SSStatistics.instance.getClass();
        Logger logger = SSStatistics.logger;
        logger.debug("onAppExit() start", null);
        b0.b_2.e(new AppExitCoroutine(null));
        // With startMillis at 0, isExpired is true for any ordinary sec until restart().
        SSStatistics.foregroundWatcher.startMillis = 0L;
        logger.debug("onAppExit() end", null);
        return nb.j_2.a;
    }
}

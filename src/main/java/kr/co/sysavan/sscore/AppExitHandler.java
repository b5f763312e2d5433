/*
 * Exit callback that StartupInitializer adds to SSCore.exitListeners. It logs around
 * AppExitCoroutineKt.onAppExit and then zeroes the foreground watcher's start time.
 */
package kr.co.sysavan.sscore;

public final class AppExitHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final AppExitHandler INSTANCE = new AppExitHandler();

    public AppExitHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        Logger logger = SSStatistics.logger;
        logger.debug("onAppExit() start", null);
        AppExitCoroutineKt.onAppExit();
        // A zero start means any later elapsed check measures from the epoch until the timer is
        // restarted.
        SSStatistics.foregroundWatcher.startMillis = 0L;
        logger.debug("onAppExit() end", null);
        return kotlin.Unit.INSTANCE;
    }
}

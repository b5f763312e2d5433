/*
 * Holds lazily computed shared values: a Logger and the app's internal files directory. Each is
 * resolved on first access and then cached.
 */
package kr.co.sysavan.sscore;

public final class LazyPaths {
    public static final kotlin.Lazy __logger;
    public static final kotlin.Lazy filesDir;

    static {
        LoggerGetter loggerGetter = LoggerGetter.INSTANCE;
        __logger = kotlin.LazyKt.lazy(loggerGetter);
        kotlin.LazyKt.lazy(ExternalFilesDirGetter.INSTANCE);
        filesDir = kotlin.LazyKt.lazy(FilesDirGetter.INSTANCE);
    }
}

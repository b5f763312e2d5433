package kr.co.sysavan.sscore;

/**
 * Holds the sscore logger and the app-private files directory, each built from its getter.
 */
public final class LazyPaths {
    public static final nb.i_2 __logger;
    public static final nb.i_2 filesDir;

    static {
        LoggerGetter loggerGetter = LoggerGetter.INSTANCE;
        __logger = new nb.i_2<>(loggerGetter);
        new nb.i_2<>(ExternalFilesDirGetter.INSTANCE);
        filesDir = new nb.i_2<>(FilesDirGetter.INSTANCE);
    }
}

package kr.co.sysavan.sscore;

import android.util.Log;

import java.util.LinkedHashMap;

import functions.Function1;

import lang.Result;

import runtime.Intrinsics;

/**
 * Logger bound to one tag. Messages below the app-wide minimum level, or sent to a disabled
 * logger, are dropped.
 */
public final class TaggedLogger {
    public static LogLevel cachedLevel;
    /**
     * One logger per tag. Entries are never removed, so a tag keeps its instance, and its enabled
     * flag, for the life of the process.
     */
    public static final LinkedHashMap loggers;
    public final String tag;
    public boolean enabled;

    static {
        new LoggerHelper();
        loggers = new LinkedHashMap<>();
    }

    /**
     * The logger must be non-null. doIt reads its enabled flag before anything else.
     */
    public static void info(TaggedLogger logger, String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerHelper.doIt(logger, LogLevel.Info, str, null);
    }

    public static void verbose(TaggedLogger logger, String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerHelper.doIt(logger, LogLevel.Verbose, str, null);
    }

    public TaggedLogger(String str) {
        this.tag = str;
        this.enabled = true;
    }

    public final void debug(String msg, Throwable th) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        LoggerHelper.doIt(this, LogLevel.Debug, msg, th);
    }

    public final void error(String msg, Throwable th) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        LoggerHelper.doIt(this, LogLevel.Error, msg, th);
    }

    public final void warning(String msg, Throwable th) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        LoggerHelper.doIt(this, LogLevel.Warning, msg, th);
    }

    public enum LogLevel {
        /**
         * The first number is the filtering rank. The second is the android.util.Log priority
         * handed to Log.println.
         */
        Verbose(1, 2),
        Debug(2, 3),
        Info(3, 4),
        Warning(4, 5),
        Error(5, 6),
        /**
         * Fatal prints at the same Log priority as Error and differs only in rank.
         */
        Fatal(6, 6);

        public final int androidPriority;
        public final int rank;

        LogLevel(int rank, int androidPriority) {
            this.rank = rank;
            this.androidPriority = androidPriority;
        }
    }

    public static final class LoggerHelper {
        public static final void doIt(TaggedLogger taggedLogger, LogLevel logLevel, String msg, Throwable th) {
            Object levelResult;
            // cachedLevel is worked out once: Verbose for debuggable builds, Warning otherwise.
            LogLevel level = TaggedLogger.cachedLevel;
            Object obj = LogLevel.Verbose;
            if (taggedLogger.enabled) {
                LogLevel current = TaggedLogger.cachedLevel;
                if (current == null) {
                    try {
                        int flags = SSAppHolder.getSharedApplication().getApplicationInfo().flags;
                        // 2 is the debuggable application flag
                        if ((flags & 2) != 0) {
                            levelResult = obj;
                        } else {
                            levelResult = LogLevel.Warning;
                        }
                    } catch (Throwable th2) {
                        levelResult = androidx.activity.k_2.b(th2);
                    }
                    // When reading the flags fails, Verbose applies to this call only. Nothing is
                    // cached, so the next call tries again.
                    boolean failed = levelResult instanceof Result.Failure;
                    if (!failed) {
                        TaggedLogger.cachedLevel = (LogLevel) levelResult;
                    }
                    current = (LogLevel) (!failed ? levelResult : obj);
                }
                // For example, with Warning cached (rank 4), Info (rank 3) is dropped and Error
                // (rank 5) is printed.
                if (logLevel.rank >= current.rank) {
                    LogLevel current2 = TaggedLogger.cachedLevel;
                    int priority = logLevel.androidPriority;
                    String tag = taggedLogger.tag;
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    // When a throwable is given, its details are appended to the message after a
                    // newline.
                    if (th != null) {
                        String stackTrace = Log.getStackTraceString(th);
                        Intrinsics.checkNotNullExpressionValue(stackTrace, "getStackTraceString(throwable)");
                        msg = dc.k_2.H(dc.h_2.l(stackTrace) ? msg + "\n" + th : msg + "\n" + stackTrace, '\n');
                    }
                    StringBuilder tagBuilder = new StringBuilder();
                    tagBuilder.append(tag);
                    Log.println(priority, tagBuilder.toString(), msg);
                }
            }
        }

        /**
         * Returns the same instance for the same tag. The lookup and insert happen under the map's
         * lock, so concurrent callers share one logger.
         */
        public static TaggedLogger getLogger(String str) {
            LinkedHashMap map = TaggedLogger.loggers;
            TaggedLogger logger;
            synchronized (map) {
                Object existing = map.get(str);
                if (existing == null) {
                    existing = new TaggedLogger(str);
                    map.put(str, existing);
                }
                logger = (TaggedLogger) existing;
            }
            return logger;
        }

        /**
         * The tag is derived from the class name of the given callback. The callback then runs
         * once on the logger before it is returned.
         */
        public static TaggedLogger getLoggerOf(Function1 function1) {
            String scriptName = function1.getClass().getName();
            if (dc.k_2.p(scriptName, "Kt$")) {
                scriptName = dc.k_2.F(scriptName, "Kt$");
            } else if (dc.k_2.p(scriptName, "$")) {
                scriptName = dc.k_2.F(scriptName, "$");
            }
            String tag = dc.k_2.E(scriptName, ".");
            TaggedLogger logger = getLogger(tag);
            function1.invoke(logger);
            return logger;
        }
    }
}

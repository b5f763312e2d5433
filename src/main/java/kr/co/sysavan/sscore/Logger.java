/*
 * Tagged logging over android.util.Log. Loggers are cached one per tag in a shared map. Every call
 * goes through LoggerHelper.doIt, which works out a minimum level from the app's debuggable flag
 * the first time it is needed, drops messages below it, appends stack traces, and writes with
 * Log.println. Factories that take a Function1 derive the tag from that function's class name,
 * then run the function on the cached logger as configuration. Instance, static and short-named
 * methods all funnel into the same few entry points.
 */
package kr.co.sysavan.sscore;

import android.util.Log;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

import kotlin.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Logger {
    /**
     * Minimum level shared by all loggers. It stays null until doIt computes it, then becomes
     * Verbose for a debuggable app and Warning otherwise. If the flags cannot be read it stays
     * null, so the next call tries again.
     */
    public static LogLevel cachedLevel;
    /**
     * Maps each tag to its Logger; getLogger locks the map itself, and entries are only added
     * here.
     */
    public static final LinkedHashMap loggers;
    public static final Companion Companion = new Companion();
    public final String tag;
    /**
     * When false, doIt and isLoggable drop every message from this logger, whatever its level.
     */
    public boolean enabled;

    static {
        new LoggerHelper();
        loggers = new LinkedHashMap<>();
    }

    /**
     * Static variants take the logger explicitly and check msg for null before delegating, like
     * the instance debug, error and warning methods.
     */
    public static void info(Logger logger, String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerHelper.doIt(logger, LogLevel.Info, str, null);
    }

    public static void verbose(Logger logger, String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerHelper.doIt(logger, LogLevel.Verbose, str, null);
    }

    /**
     * Returns the shared instance for this tag, creating it on first request.
     */
    public static Logger getLogger(String tag) {
        return LoggerHelper.getLogger(tag);
    }

    /**
     * getLogger, getLoggerOf, loggerOf, create and Factory.getLoggerOf all reach the same helper,
     * so they produce identical results for the same config function.
     */
    public static Logger getLogger(Function1<? super Logger, kotlin.Unit> config) {
        return LoggerHelper.getLoggerOf(config);
    }

    public static Logger getLoggerOf(Function1<? super Logger, kotlin.Unit> config) {
        return LoggerHelper.getLoggerOf(config);
    }

    public static Logger loggerOf(Function1<? super Logger, kotlin.Unit> config) {
        return LoggerHelper.getLoggerOf(config);
    }

    public static Logger create(Function1<? super Logger, kotlin.Unit> config) {
        return LoggerHelper.getLoggerOf(config);
    }

    public Logger(String str) {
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

    /**
     * Unlike debug, error and warning, the instance info and verbose skip the early null check. A
     * null msg is dropped silently below the level and throws inside doIt above it.
     */
    public final void info(String msg, Throwable th) {
        LoggerHelper.doIt(this, LogLevel.Info, msg, th);
    }

    public final void verbose(String msg, Throwable th) {
        LoggerHelper.doIt(this, LogLevel.Verbose, msg, th);
    }

    public final void debug(String msg) { debug(msg, null); }

    public final void error(String msg) { error(msg, null); }

    /**
     * A throwable without a message is logged with the text "null"; doIt then appends the stack
     * trace.
     */
    public final void error(Throwable th) { error(String.valueOf(th.getMessage()), th); }

    public final void warning(String msg) { warning(msg, null); }

    public final void info(String msg) { info(msg, null); }

    public final void verbose(String msg) { verbose(msg, null); }

    public final void v(String msg) { verbose(msg, null); }

    public final void d(String msg) { debug(msg, null); }

    public final void d(String msg, Throwable th) { debug(msg, th); }

    public final void i(String msg) { info(msg, null); }

    public final void w(String msg) { warning(msg, null); }

    public final void e(String msg) { error(msg, null); }

    public final void e(String msg, Throwable th) { error(msg, th); }

    /** Lazy forms: the message is built only when the level lets it through. */
    public final void verbose(Function0<String> msg) { if (isLoggable(LogLevel.Verbose)) verbose(msg.invoke(), null); }

    public final void v(Function0<String> msg) { verbose(msg); }

    public final void debug(Function0<String> msg) { if (isLoggable(LogLevel.Debug)) debug(msg.invoke(), null); }

    public final void d(Function0<String> msg) { debug(msg); }

    /**
     * Lets the message through while cachedLevel is still null and leaves the real decision to
     * doIt. On the very first call, a lazy message may be built and then dropped, for example a
     * Verbose message in a non-debuggable app.
     */
    private boolean isLoggable(LogLevel level) {
        return enabled && (cachedLevel == null || level.rank >= cachedLevel.rank);
    }

    public static final class Companion {
    }

    public static final class Factory {
        public static Logger getLoggerOf(Function1<? super Logger, kotlin.Unit> config) {
            return LoggerHelper.getLoggerOf(config);
        }
    }

    public static final class Registry {
        public static Logger getLogger(String tag) {
            return LoggerHelper.getLogger(tag);
        }
    }

    /**
     * rank orders the levels for filtering, and androidPriority is what Log.println receives.
     * Fatal ranks above Error but shares its priority.
     */
    public enum LogLevel {
        Verbose(1, 2),
        Debug(2, 3),
        Info(3, 4),
        Warning(4, 5),
        Error(5, 6),
        Fatal(6, 6);

        public final int androidPriority;
        public final int rank;

        LogLevel(int rank, int androidPriority) {
            this.rank = rank;
            this.androidPriority = androidPriority;
        }
    }

    public static final class LoggerHelper {
        /**
         * Central write path. It does nothing if the logger is disabled, resolves the minimum
         * level, compares ranks, adds any throwable's trace to the message, and prints under the
         * logger's tag.
         */
        public static final void doIt(Logger taggedLogger, LogLevel logLevel, String msg, Throwable th) {
            Object levelResult;
            LogLevel level = Logger.cachedLevel;
            // Fallback minimum used when reading the application flags fails, so nothing is
            // filtered on that call.
            Object obj = LogLevel.Verbose;
            if (taggedLogger.enabled) {
                LogLevel current = Logger.cachedLevel;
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
                        levelResult = kotlin.ResultKt.createFailure(th2);
                    }
                    // Only a successful read is cached. A failure uses Verbose for this call and
                    // leaves cachedLevel null.
                    boolean failed = levelResult instanceof Result.Failure;
                    if (!failed) {
                        Logger.cachedLevel = (LogLevel) levelResult;
                    }
                    current = (LogLevel) (!failed ? levelResult : obj);
                }
                // Example: in a non-debuggable app the minimum is Warning (rank 4), so Info (3) is
                // dropped and Error (5) is printed.
                if (logLevel.rank >= current.rank) {
                    LogLevel current2 = Logger.cachedLevel;
                    int priority = logLevel.androidPriority;
                    String tag = taggedLogger.tag;
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    // With a throwable, the message gains a newline and the stack trace. If the
                    // platform returns a blank trace, the throwable's toString is used instead.
                    // Trailing newlines are then trimmed.
                    if (th != null) {
                        String stackTrace = Log.getStackTraceString(th);
                        Intrinsics.checkNotNullExpressionValue(stackTrace, "getStackTraceString(throwable)");
                        msg = StringsKt.trimEnd(StringsKt.isBlank(stackTrace) ? msg + "\n" + th : msg + "\n" + stackTrace, '\n');
                    }
                    StringBuilder tagBuilder = new StringBuilder();
                    tagBuilder.append(tag);
                    // The tag is passed through as given, with nothing added.
                    Log.println(priority, tagBuilder.toString(), msg);
                }
            }
        }

        /**
         * Get-or-create under the map's lock, so two threads asking for the same tag receive the
         * same instance.
         */
        public static Logger getLogger(String str) {
            LinkedHashMap map = Logger.loggers;
            Logger logger;
            synchronized (map) {
                Object existing = map.get(str);
                if (existing == null) {
                    existing = new Logger(str);
                    map.put(str, existing);
                }
                logger = (Logger) existing;
            }
            return logger;
        }

        public static Logger getLogger(Function1 function1) {
            return getLoggerOf(function1);
        }

        /**
         * Derives a tag from the config function's class name. Example: "com.a.FooKt$main$1" is
         * cut before "Kt$" to "com.a.Foo", then after the last dot to "Foo". "com.a.Bar$1" becomes
         * "Bar". A top-level class such as kr.co.sysavan.sscore.NoOpLoggerInit becomes
         * "NoOpLoggerInit".
         */
        public static Logger getLoggerOf(Function1 function1) {
            String scriptName = function1.getClass().getName();
            if (StringsKt.contains(scriptName, "Kt$", false)) {
                scriptName = StringsKt.substringBefore(scriptName, "Kt$", scriptName);
            } else if (StringsKt.contains(scriptName, "$", false)) {
                scriptName = StringsKt.substringBefore(scriptName, "$", scriptName);
            }
            String tag = StringsKt.substringAfterLast(scriptName, ".", scriptName);
            Logger logger = getLogger(tag);
            // The config runs on every call, even when the logger was already cached, so repeated
            // calls reapply it to the shared instance.
            function1.invoke(logger);
            return logger;
        }
    }
}

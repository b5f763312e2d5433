/*
 * Configuration callback with no effect on the logger, used by LoggerGetter. It validates that its
 * argument is non-null and returns Unit. Its class name yields the tag "NoOpLoggerInit".
 */
package kr.co.sysavan.sscore;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpLoggerInit extends Lambda implements Function1 {
    public static final NoOpLoggerInit INSTANCE = new NoOpLoggerInit();

    public NoOpLoggerInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Logger $this$getLogger = (Logger) obj;
        Intrinsics.checkNotNullParameter($this$getLogger, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

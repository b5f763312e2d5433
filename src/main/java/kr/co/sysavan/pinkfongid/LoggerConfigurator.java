package kr.co.sysavan.pinkfongid;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.Logger;

public final class LoggerConfigurator extends Lambda implements Function1 {
    /**
     * One shared instance is enough, since the lambda holds no state.
     */
    public static final LoggerConfigurator INSTANCE = new LoggerConfigurator();

    public LoggerConfigurator() {
        super(1);
    }

    /**
     * Only checks that the logger is non-null and returns Unit, configuring nothing. An argument
     * that is not a Logger throws on the cast.
     */
    @Override
    public final Object invoke(Object logger) {
        Intrinsics.checkNotNullParameter((Logger) logger, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

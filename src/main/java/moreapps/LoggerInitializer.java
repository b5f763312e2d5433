/*
 * A shared one-argument Kotlin lambda that receives a Logger, checks that it is not null and
 * returns Unit; LoggerProvider uses it as the setup block.
 */
package moreapps;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.Logger;

/**
 * 로거 생성 시 넘기는 설정 람다. 아무 설정도 하지 않는다.
 */
public final class LoggerInitializer extends Lambda implements Function1 {
    public static final LoggerInitializer instance = new LoggerInitializer();

    public LoggerInitializer() {
        // The 1 passed to Lambda is the function's arity, matching Function1.
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        Logger getLoggerOf = (Logger)object;
        Intrinsics.checkNotNullParameter(getLoggerOf, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

/*
 * A Kotlin one-argument Logger setup block that changes nothing and returns Unit. SSPush_FCM$a
 * passes INSTANCE to getLoggerOf to build the lazy logger for SSPush_FCM.
 */
package kr.co.sysavan.sspush;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.Logger;

// Logger에 아무 설정도 하지 않는 초기화 블록.
public final class LoggerInitAction3 extends Lambda<Unit> implements Function1<Logger, Unit> {
    public static final LoggerInitAction3 INSTANCE = new LoggerInitAction3();

    @Override
    public final Unit invoke(Logger value) {
        return Unit.INSTANCE;
    }

    public LoggerInitAction3() {
        super(1);
    }
}

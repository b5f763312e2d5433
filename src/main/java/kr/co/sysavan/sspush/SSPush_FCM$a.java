/*
 * A Kotlin zero-argument factory that backs the lazy logger of SSPush_FCM. Its invoke builds a
 * Logger through getLoggerOf with LoggerInitAction3, a setup block that changes nothing.
 */
package kr.co.sysavan.sspush;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.Logger;

public final class SSPush_FCM$a extends Lambda<Logger> implements Function0<Logger> {
    public static final SSPush_FCM$a INSTANCE = new SSPush_FCM$a();

    public SSPush_FCM$a() {
        super(0);
    }

    @Override
    public final Logger invoke() {
        return Logger.LoggerHelper.getLoggerOf(LoggerInitAction3.INSTANCE);
    }
}

/*
 * Supplies the configuration callback that NpkPackage passes to getLoggerOf for its static logger,
 * as one stateless shared instance.
 */
package app.npk;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.Logger;

import kotlin.Unit;

// Logger setup for the package logger; leaves the defaults unchanged.
public final class NpkLogSetup extends Lambda implements Function1 {
    public static final NpkLogSetup INSTANCE = new NpkLogSetup();

    public NpkLogSetup() {
        // An arity of one matches the single Logger argument of invoke.
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

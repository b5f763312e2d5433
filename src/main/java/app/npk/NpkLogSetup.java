package app.npk;

import functions.Function1;

import internal.Intrinsics;
import internal.Lambda;

import kr.co.sysavan.sscore.Logger;

import nb.Unit;

// Logger setup for the package logger; leaves the defaults unchanged.
public final class NpkLogSetup extends Lambda implements Function1 {
    public static final NpkLogSetup INSTANCE = new NpkLogSetup();

    public NpkLogSetup() {
        super(1);
    }

    @Override
    public final Object b(Object obj) {
        // Non-Logger arguments fail the cast. The logger is returned to its caller unchanged.
        Intrinsics.f((Logger) obj, "$this$getLogger");
        return Unit.a;
    }
}

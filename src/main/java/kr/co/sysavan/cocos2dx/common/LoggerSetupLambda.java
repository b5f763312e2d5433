/*
 * A single shared one-argument function: on invoke it casts its argument to Logger, checks that it
 * is non-null, and returns Unit. CameraPreviewView passes INSTANCE to
 * Logger.LoggerHelper.getLoggerOf.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.Logger;

import kotlin.Unit;

/**
 * Empty setup block used when creating the logger of {@link CameraPreviewView}.
 */
public final class LoggerSetupLambda extends Lambda implements Function1 {
    public static final LoggerSetupLambda INSTANCE;

    @Override
    public final Object invoke(Object logger) {
        // An argument that is not a Logger fails the cast with ClassCastException, and a null one
        // fails the null check.
        Intrinsics.checkNotNullParameter((Logger)logger, "$this$getLogger");
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new LoggerSetupLambda();
    }

    public LoggerSetupLambda() {
        super(1);
    }
}

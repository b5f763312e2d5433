package kr.co.sysavan.cocos2dx.common;

import functions.Function1;

import internal.Intrinsics;
import internal.Lambda;

import kr.co.sysavan.sscore.TaggedLogger;

import nb.Unit;

/**
 * Empty setup block used when creating the logger of {@link CameraPreviewView}.
 */
public final class LoggerSetupLambda extends Lambda implements Function1 {
    public static final LoggerSetupLambda INSTANCE;

    /**
     * Applies no settings and only checks that the receiver is non-null, so the logger keeps its
     * default configuration.
     */
    @Override
    public final Object b(Object logger) {
        Intrinsics.f((TaggedLogger)logger, "$this$getLogger");
        return Unit.a;
    }

    static {
        // One shared instance, since the block holds no state.
        INSTANCE = new LoggerSetupLambda();
    }

    public LoggerSetupLambda() {
        super(1);
    }
}

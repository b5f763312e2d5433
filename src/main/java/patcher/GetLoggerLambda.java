/*
 * Implements a one-argument function whose argument must be a non-null Logger; it performs no
 * other work and returns Unit, so the shared INSTANCE holds no state.
 */
package patcher;

import functions.Function1;
import internal.Intrinsics;
import internal.Lambda;
import kr.co.sysavan.sscore.Logger;
import nb.Unit;

public final class GetLoggerLambda extends Lambda implements Function1 {
    public static final GetLoggerLambda INSTANCE = new GetLoggerLambda();

    public GetLoggerLambda() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a Logger fails here with ClassCastException.
        Logger taggedLogger = (Logger) obj;
        // A null Logger throws here.
        Intrinsics.checkNotNullParameter(taggedLogger, "$this$getLogger");
        return Unit.INSTANCE;
    }
}

package membership;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The parental gate's pass callback: runs the given runnable.
 */
public final class PassCallback implements Function0<Unit> {
    public final Runnable runnable;

    public PassCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final Unit invoke() {
        runnable.run();
        return Unit.INSTANCE;
    }
}

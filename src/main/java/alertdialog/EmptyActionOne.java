/*
 * Provides one shared zero-arity Kotlin function, created once in the static initializer, whose
 * untyped invoke returns Unit.INSTANCE and changes no state.
 */
package alertdialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Action that does nothing.
public final class EmptyActionOne extends Lambda implements Function0 {
    public static final EmptyActionOne INSTANCE;

    static {
        INSTANCE = new EmptyActionOne();
    }

    public EmptyActionOne() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}

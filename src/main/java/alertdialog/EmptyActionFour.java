/*
 * Provides one shared zero-arity Kotlin function, created once in the static initializer, whose
 * invoke returns Unit.INSTANCE and changes no state.
 */
package alertdialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Action that does nothing.
public final class EmptyActionFour extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyActionFour INSTANCE;

    static {
        INSTANCE = new EmptyActionFour();
    }

    public EmptyActionFour() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

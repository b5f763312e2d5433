/*
 * Provides one shared zero-arity Kotlin function, built once in the static initializer, whose
 * invoke returns Unit.INSTANCE; DialogBuilder starts with it as the negative button callback.
 */
package alertdialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Default negative button listener; does nothing.
public final class DefaultNegativeAction extends Lambda<Unit> implements Function0<Unit> {
    public static final DefaultNegativeAction INSTANCE;

    static {
        INSTANCE = new DefaultNegativeAction();
    }

    public DefaultNegativeAction() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

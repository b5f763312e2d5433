/*
 * Provides one shared zero-arity Kotlin function, built once in the static initializer, whose
 * invoke returns Unit.INSTANCE; DialogBuilder starts with it as the positive button callback.
 */
package alertdialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Default positive button listener; does nothing.
public final class DefaultPositiveAction extends Lambda<Unit> implements Function0<Unit> {
    public static final DefaultPositiveAction INSTANCE;

    static {
        INSTANCE = new DefaultPositiveAction();
    }

    public DefaultPositiveAction() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

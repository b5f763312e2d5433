/*
 * Provides one shared zero-arity Kotlin function, built once in the static initializer, whose
 * invoke returns Unit.INSTANCE; DialogBuilder keeps it as its fixed cancel callback.
 */
package alertdialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Default cancel listener; does nothing.
public final class DefaultCancelAction extends Lambda<Unit> implements Function0<Unit> {
    public static final DefaultCancelAction INSTANCE;

    static {
        INSTANCE = new DefaultCancelAction();
    }

    public DefaultCancelAction() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}

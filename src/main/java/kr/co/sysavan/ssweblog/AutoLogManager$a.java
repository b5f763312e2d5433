/*
 * A callback that AutoLogManager adds to SSCore.appStateListeners. Each app-state change arrives
 * as a Boolean background flag, which it passes to updateTtsTime before returning Unit.
 */
package kr.co.sysavan.ssweblog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AutoLogManager$a extends Lambda implements Function1 {
    public static final AutoLogManager$a INSTANCE = new AutoLogManager$a();

    @Override
    public final Object invoke(Object value) {
        boolean isBackground = (Boolean) value;
        AutoLogManager.updateTtsTime(isBackground);
        return Unit.INSTANCE;
    }

    public AutoLogManager$a() {
        super(1);
    }
}

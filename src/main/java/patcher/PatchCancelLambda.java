/*
 * Logs a patcher_update event with button set to cancel when invoked, then returns Unit; the
 * shared INSTANCE holds no state.
 */
package patcher;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kr.co.sysavan.ssweblog.SSWebLog;

public final class PatchCancelLambda extends Lambda<Unit> implements Function0<Unit> {
    public static final PatchCancelLambda INSTANCE = new PatchCancelLambda();

    public PatchCancelLambda() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        SSWebLog.INSTANCE.logEvent("patcher_update", new Pair<>("button", "cancel"));
        return Unit.INSTANCE;
    }
}

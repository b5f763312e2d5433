package patcher;

import functions.Function0;
import internal.Lambda;
import kr.co.sysavan.ssweblog.SSWebLog;
import lang.Pair;
import nb.Unit;

/**
 * Logs the cancel button of the patcher update and does nothing else.
 */
public final class PatchCancelLambda extends Lambda implements Function0 {
    public static final PatchCancelLambda INSTANCE = new PatchCancelLambda();

    public PatchCancelLambda() {
        super(0);
    }

    @Override
    public final Object invoke() {
        SSWebLog.INSTANCE.logEvent2("patcher_update", new Pair<>("button", "cancel"));
        return Unit.INSTANCE;
    }
}

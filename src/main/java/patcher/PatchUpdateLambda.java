package patcher;

import functions.Function0;
import internal.Intrinsics;
import internal.Lambda;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.StoreLauncher;
import kr.co.sysavan.ssweblog.SSWebLog;
import nb.Lazy;
import lang.Pair;
import nb.Unit;

/**
 * Logs the ok button of the patcher update, then asks StoreLauncher whether this package can be
 * updated from the current market.
 */
public final class PatchUpdateLambda extends Lambda implements Function0 {
    public static final PatchUpdateLambda INSTANCE = new PatchUpdateLambda();

    public PatchUpdateLambda() {
        super(0);
    }

    @Override
    public final Object invoke() {
        SSWebLog sSWebLog = SSWebLog.INSTANCE;
        sSWebLog.logEvent2("patcher_update", new Pair<>("button", "ok"));
        SSPatcher.INSTANCE.getClass();
        Lazy lazy = StoreLauncher.marketLazy;
        String packageName = SSAppHolder.getSharedApplication().getPackageName();
        StoreLauncher.Market2 market2 = StoreLauncher.getMarket();
        Intrinsics.checkNotNullExpressionValue(packageName, "pkgName");
        // A false result is only logged as an error event. The lambda still returns Unit.
        if (!StoreLauncher.canUpdate(market2, packageName, false, null)) {
            sSWebLog.logEvent2("patcher_error", new Pair<>("msg", "update_method_unsupported"));
        }
        return Unit.INSTANCE;
    }
}

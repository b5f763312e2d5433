/*
 * Handles the OK choice of the update prompt. It logs the button press, then opens the current
 * store's page for this app's package, and it logs patcher_error with update_method_unsupported if
 * the launch reports failure.
 */
package patcher;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.StoreLauncher;
import kr.co.sysavan.ssweblog.SSWebLog;

public final class PatchUpdateLambda extends Lambda<Unit> implements Function0<Unit> {
    public static final PatchUpdateLambda INSTANCE = new PatchUpdateLambda();

    public PatchUpdateLambda() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        SSWebLog sSWebLog = SSWebLog.INSTANCE;
        sSWebLog.logEvent("patcher_update", new Pair<>("button", "ok"));
        SSPatcher.INSTANCE.getClass();
        String packageName = SSAppHolder.getSharedApplication().getPackageName();
        StoreLauncher.Market2 market2 = StoreLauncher.currentMarket();
        // A null package name throws here before the store is launched.
        Intrinsics.checkNotNullExpressionValue(packageName, "pkgName");
        // The false argument and null last argument are passed unchanged, and only the boolean
        // result is used.
        if (!StoreLauncher.launchMarket(market2, packageName, false, null)) {
            sSWebLog.logEvent("patcher_error", new Pair<>("msg", "update_method_unsupported"));
        }
        return Unit.INSTANCE;
    }
}

/*
 * Callback that takes a Boolean result from showing an ad through AdmobHelper. It clears the
 * helper's showing flag, then reports Success for true or FailEtc for false to the wrapped result
 * function.
 */
package kr.co.sysavan.phonicsiap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PurchaseResultHandler extends Lambda implements Function1 {

    public final AdmobHelper helper;
    public final Function1<AdmobHelper.ShowResult, Unit> onResult;

    public PurchaseResultHandler(AdmobHelper admobHelper, Function1<AdmobHelper.ShowResult, Unit> onResult) {
        super(1);
        this.helper = admobHelper;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object p0) {
        // A null or non-Boolean argument throws here.
        boolean succeeded = ((Boolean) p0).booleanValue();
        this.helper.isShowing = false;
        this.onResult.invoke(succeeded ? AdmobHelper.ShowResult.Success : AdmobHelper.ShowResult.FailEtc);
        return Unit.INSTANCE;
    }
}

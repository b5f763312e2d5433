package kr.co.sysavan.pinkfongid.membership.ui;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.ActivityTracker;

/**
 * Action handed to BravaRelDialog. It opens the link with the captured activity, or with the
 * tracked current activity when none was captured, and does nothing if neither exists.
 */
public final class OpenCustomTabAction extends Lambda<Object> implements Function0<Object> {
    public final String $url;
    public final Activity $activity;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int requestCode = CustomTabWebActivity.REQUEST_CODE;
        String str = this.$url;
        // The URL is checked when the action runs, not when it is built, so a null URL fails only
        // at invoke time.
        Intrinsics.checkNotNullParameter(str, "url");
        Activity activity = this.$activity;
        if (activity == null) {
            activity = ActivityTracker.getCurrentActivity();
            if (activity != null) {
                CustomTabWebActivity.Companion.openCustomTab(activity, str);
            }
        } else {
            CustomTabWebActivity.Companion.openCustomTab(activity, str);
        }
        return Unit.INSTANCE;
    }

    public OpenCustomTabAction(Activity activity, String str) {
        super(0);
        this.$url = str;
        this.$activity = activity;
    }
}

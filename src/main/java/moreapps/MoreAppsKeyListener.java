/*
 * Intercepts the back key on a MoreAppsView. Other keys return false and pass on; back is consumed
 * on both press and release, and only the release posts a CloseActionRunnable to the view.
 */
package moreapps;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.moreapps.MoreAppsView;

import tasks.CloseActionRunnable;

public final class MoreAppsKeyListener implements View.OnKeyListener {

    public final MoreAppsView moreAppsView;

    public MoreAppsKeyListener(MoreAppsView moreAppsView) {
        this.moreAppsView = moreAppsView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        MoreAppsView moreAppsView = this.moreAppsView;
        Intrinsics.checkNotNullParameter(moreAppsView, "$it");
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        // 1 is KeyEvent.ACTION_UP. Consuming the down event too keeps it from reaching other
        // handlers, and posting defers the close until after this key dispatch returns.
        if (event.getAction() == 1) {
            moreAppsView.post(new CloseActionRunnable(1, moreAppsView, null));
        }
        return true;
    }
}

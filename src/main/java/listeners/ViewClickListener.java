package listeners;

import android.view.View;

import kr.co.sysavan.moreapps.MoreAppsView;

import tasks.CloseActionRunnable;

/**
 * The toolbar's close button: closes the page with no next action.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final MoreAppsView view;
    public final int kind;

    public ViewClickListener(MoreAppsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        view.post(new CloseActionRunnable(kind, view, null));
    }
}

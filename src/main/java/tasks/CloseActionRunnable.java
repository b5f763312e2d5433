package tasks;

import kr.co.sysavan.moreapps.MoreAppsView;

import moreapps.BundleCopy;

/**
 * Hands the page's close, with its next action (or null), to the view's close handler.
 */
public final class CloseActionRunnable implements Runnable {
    public final int kind;
    public final MoreAppsView view;
    public final BundleCopy nextAction;

    public CloseActionRunnable(int kind, MoreAppsView view, BundleCopy nextAction) {
        this.kind = kind;
        this.view = view;
        this.nextAction = nextAction;
    }

    @Override
    public final void run() {
        MoreAppsView.CloseListener handler = view.getOnCloseMoreAppsHandler();
        if (handler != null) {
            handler.onClose(view, nextAction);
        }
    }
}

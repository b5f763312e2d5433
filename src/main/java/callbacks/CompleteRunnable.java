/*
 * Keeps a kind code and a MoreAppsView next to the action, but run reads neither; it only runs the
 * action.
 */
package callbacks;

import kr.co.sysavan.moreapps.MoreAppsView;

/**
 * Runs the action that waited for the parental gate.
 */
public final class CompleteRunnable implements Runnable {
    public final int kind;
    public final MoreAppsView view;
    public final Runnable action;

    public CompleteRunnable(int kind, MoreAppsView view, Runnable action) {
        this.kind = kind;
        this.view = view;
        this.action = action;
    }

    @Override
    public final void run() {
        action.run();
    }
}

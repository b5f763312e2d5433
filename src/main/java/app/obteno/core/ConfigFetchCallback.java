/*
 * Acts as two callbacks. b() calls s() on a listener, and p() handles a completed task: it logs
 * q(), marks remote config ready, and may request an ID.
 */
package app.obteno.core;

import kr.co.sysavan.phonicsiap.GameActivity;

public final class ConfigFetchCallback implements y5.o.a_2, z7.d_2 {
    public final Object activity;
    public final boolean needsIdLookup;

    @Override
    public final void b(Object target) {
        ((b_2) target).s();
    }

    @Override
    public final void p(z7.i_2 task) {
        // The activity is held as Object, so it must really be a GameActivity or this cast throws.
        GameActivity gameActivity = (GameActivity) activity;
        GameActivity.logger.a("RemoteConfig fetchAndActivate complete: " + task.q(), null);
        gameActivity.remoteConfigReady.setValue(Boolean.TRUE);
        if (needsIdLookup) {
            ((sa.e_2) l9.e_2.c().b(sa.f_2.class)).getId().d(new d4.q_2(gameActivity));
        }
    }

    public ConfigFetchCallback(Object activity, boolean needsIdLookup) {
        this.activity = activity;
        this.needsIdLookup = needsIdLookup;
    }
}

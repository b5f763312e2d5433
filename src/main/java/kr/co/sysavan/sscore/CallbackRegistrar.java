package kr.co.sysavan.sscore;

import android.app.Application;

public final class CallbackRegistrar extends xb.j_2 implements wb.a_2 {
    public final Application application;

    public CallbackRegistrar(Application application) {
        super(0);
        this.application = application;
    }

    /**
     * Reached through ActivityTracker.instance.runOnce. Registering twice would deliver every
     * lifecycle event twice.
     */
    @Override
    public final Object i() {
        Application.ActivityLifecycleCallbacks callbacks = ActivityTracker.activityCallbacks;
        this.application.registerActivityLifecycleCallbacks(callbacks);
        return nb.j_2.a;
    }
}

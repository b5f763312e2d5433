/*
 * When invoked, registers ActivityTracker's shared lifecycle callbacks with the given Application;
 * StartupInitializer passes it to ActivityTracker.instance.runOnce.
 */
package kr.co.sysavan.sscore;

import android.app.Application;

public final class CallbackRegistrar extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Application application;

    public CallbackRegistrar(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public final Object invoke() {
        Application.ActivityLifecycleCallbacks callbacks = ActivityTracker.activityCallbacks;
        this.application.registerActivityLifecycleCallbacks(callbacks);
        return kotlin.Unit.INSTANCE;
    }
}

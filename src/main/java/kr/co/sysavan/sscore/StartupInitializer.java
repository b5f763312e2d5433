/*
 * Runs app startup in a fixed order. It first stores the Application in SSAppHolder, then runs
 * network-state and activity-callback setup through their RunOnce guards. Once per process it
 * starts statistics on the process lifecycle owner. It then registers the exit handler with SSCore
 * and observes the process lifecycle with SSCore.AppStateObserver.
 */
package kr.co.sysavan.sscore;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class StartupInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Application application;

    public StartupInitializer(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public final Object invoke() {
        Application app = this.application;
        // Must come first because PrefsProvider reads the application from SSAppHolder.
        SSAppHolder.initialize(app);
        SSNetworkState.stateLock.runOnce(NetworkStateInitializer.INSTANCE);
        ActivityTracker.instance.runOnce(new CallbackRegistrar(app));
        RunOnce runOnce = SSStatistics.sharedState;
        // done is checked and set under this monitor before the work runs, so concurrent calls
        // start statistics once, and a throw inside still leaves it marked done.
        synchronized (runOnce) {
            if (!runOnce.done) {
                runOnce.done = true;
                LifecycleOwner owner = ProcessLifecycleOwner.get();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(owner, "owner");
                InitializeStatisticsCoroutineKt.startStatistics(owner);
                SSCore core = SSCore.INSTANCE;
                AppExitHandler appExitHandler = AppExitHandler.INSTANCE;
                SSCore.exitListeners.add(appExitHandler);
                owner.getLifecycle().addObserver(SSCore.AppStateObserver.INSTANCE);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

package kr.co.sysavan.sscore;

import android.app.Application;

import com.google.android.gms.internal.ads.a20;

import kotlinx.coroutines.q0_2;

public final class StartupInitializer extends xb.j_2 implements wb.a_2 {
    public final Application application;

    public StartupInitializer(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public final Object i() {
        Application sharedApplication = SSAppHolder.sharedApplication;
        Application app = this.application;
        // Must come first: PrefsProvider and others read the application from SSAppHolder.
        SSAppHolder.initialize(app);
        SSNetworkState.stateLock.init(NetworkStateInitializer.INSTANCE);
        ActivityTracker.instance.runOnce(new CallbackRegistrar(app));
        SSStatistics.instance.getClass();
        RunOnce runOnce = SSStatistics.sharedState;
        // The lock and the done flag start statistics and add the exit handler only once, even if
        // this initializer runs again.
        synchronized (runOnce) {
            if (!runOnce.done) {
                runOnce.done = true;
                androidx.lifecycle.e0_2 owner = androidx.lifecycle.e0_2.B;
                xb.i_2.e(owner, "owner");
                b0.b_2.c(a20.b(owner), q0_2.b, new InitializeStatisticsCoroutine(owner, null), 2);
                SSCore core = SSCore.INSTANCE;
                AppExitHandler appExitHandler = AppExitHandler.INSTANCE;
                SSCore.exitListeners.add(appExitHandler);
                nb.j_2 unit = nb.j_2.a;
            }
        }
        return nb.j_2.a;
    }
}

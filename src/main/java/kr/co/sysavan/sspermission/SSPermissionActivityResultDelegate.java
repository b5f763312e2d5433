/*
 * Lifecycle observer that creates a permission requester for the given launcher host and registers
 * it with the lifecycle owner when callback b fires; callbacks a, e, f, g and i do nothing.
 */
package kr.co.sysavan.sspermission;

import androidx.activity.result.f_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.g_2;

import com.google.android.gms.internal.ads.a20;

import jvm.Intrinsics;

public final class SSPermissionActivityResultDelegate implements g_2 {
    public final PermissionRequester.ByActivityResultLauncher requester;

    @Override
    public final void a(LifecycleOwner owner) {

    }

    @Override
    public final void b(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        a20.b(owner);
        // The same requester built in the constructor is registered each time b runs, after a20.b
        // has been called with the owner.
        requester.register(owner);
    }

    @Override
    public final void e(LifecycleOwner owner) {

    }

    @Override
    public final void f(LifecycleOwner owner) {

    }

    @Override
    public final void g(LifecycleOwner owner) {
    }

    @Override
    public final void i(LifecycleOwner owner) {
    }

    public SSPermissionActivityResultDelegate(f_2 launcherHost) {
        requester = new PermissionRequester.ByActivityResultLauncher(launcherHost);
    }
}

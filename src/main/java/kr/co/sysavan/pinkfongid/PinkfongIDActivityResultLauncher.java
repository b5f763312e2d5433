package kr.co.sysavan.pinkfongid;

import androidx.activity.result.d_2;
import androidx.activity.result.f_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.g_2;

import app.callbacks2.CallbackAdapter;

import d.c_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.cocos2dx.common.MembershipProxy$AuthResultHandler;
import kr.co.sysavan.cocos2dx.common.MembershipProxy$NoOp;

import lambdas.ResultAdapter;

import app.alvalin.PinkfongID;

/**
 * Only the nested launchers can extend this. The no-argument constructor is private, and the int
 * one ignores its argument.
 */
public abstract class PinkfongIDActivityResultLauncher {
    public static final class Login extends PinkfongIDActivityResultLauncher
        implements g_2 {

        public final f_2 registry;

        public final Function1<PinkfongID.AuthFailure, Unit> onResult;

        public d_2 launcher;

        @Override
        public final void b(LifecycleOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            // launcher stays null until this runs. Each subclass registers under its own fixed
            // key, "PIDLogin" here.
            this.launcher = registry.c(
                "PIDLogin", owner, new c_2(),
                new ResultAdapter(4, this )
            );
        }
        /**
         * The other lifecycle callbacks do nothing, and only b registers the launcher.
         */
        @Override
        public final void a(LifecycleOwner owner) {}
        @Override
        public final void e(LifecycleOwner owner) {}
        @Override
        public final void f(LifecycleOwner owner) {}
        @Override
        public final void g(LifecycleOwner owner) {}
        @Override
        public final void i(LifecycleOwner owner) {}

        /**
         * The result callback is always the membership proxy's auth handler, and no other handler
         * can be passed in.
         */
        public Login(f_2 registry) {
            super(0);
            this.registry = registry;
            this.onResult = MembershipProxy$AuthResultHandler.INSTANCE;
        }
    }

    public static final class ShowProfile extends PinkfongIDActivityResultLauncher
        implements g_2 {

        public final f_2 registry;

        public final Function0<Unit> onResult;

        public d_2 launcher;

        @Override
        public final void b(LifecycleOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            // Registers under "PIDProfile", distinct from the login key.
            this.launcher = registry.c(
                "PIDProfile", owner, new c_2(),
                new CallbackAdapter(this)
            );
        }
        @Override
        public final void a(LifecycleOwner owner) {}
        @Override
        public final void e(LifecycleOwner owner) {}
        @Override
        public final void f(LifecycleOwner owner) {}
        @Override
        public final void g(LifecycleOwner owner) {}
        @Override
        public final void i(LifecycleOwner owner) {}

        public ShowProfile(f_2 registry) {
            super(0);
            this.registry = registry;
            // Profile results carry nothing back, so the callback is the proxy's no-op.
            this.onResult = MembershipProxy$NoOp.INSTANCE;
        }
    }

    private PinkfongIDActivityResultLauncher() {}

    public PinkfongIDActivityResultLauncher(int i) {
        this();
    }

}

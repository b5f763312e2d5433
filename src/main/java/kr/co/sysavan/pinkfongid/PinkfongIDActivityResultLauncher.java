/*
 * Two lifecycle observers that each register an activity result launcher with a given
 * ActivityResultRegistry when their owner is created: Login under the key "PIDLogin" and
 * ShowProfile under "PIDProfile". An observer must be added to the owner's lifecycle for its
 * launcher field to be set, and the field stays null until onCreate runs.
 */
package kr.co.sysavan.pinkfongid;

import android.app.Activity;

import app.callbacks2.CallbackAdapter;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.cocos2dx.common.MembershipProxy;

import app.alvalin.PIDError;
import app.alvalin.PinkfongID;

public abstract class PinkfongIDActivityResultLauncher {
    public static final class Login extends PinkfongIDActivityResultLauncher
        implements DefaultLifecycleObserver {

        public final ActivityResultRegistry registry;

        /**
         * Receives an AuthFailure built from the PIDError in the result intent, plus a flag that
         * is true only for RESULT_OK.
         */
        public final Function1<PinkfongID.AuthFailure, Unit> onResult;

        public ActivityResultLauncher<android.content.Intent> launcher;

        @Override
        public final void onCreate(LifecycleOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            // Registering with an owner ties the launcher to that owner's lifecycle. The registry
            // rejects this once the owner has reached STARTED, so the observer must be added
            // before then.
            this.launcher = registry.register(
                "PIDLogin", owner, new ActivityResultContracts.StartActivityForResult(),
                result -> this.onResult.invoke(new PinkfongID.AuthFailure(PIDError.fromIntent(result.getData()), result.getResultCode() == Activity.RESULT_OK))
            );
        }
        /**
         * The other lifecycle callbacks do nothing, and only onCreate registers the launcher.
         */
        @Override
        public final void onStart(LifecycleOwner owner) {}
        @Override
        public final void onResume(LifecycleOwner owner) {}
        @Override
        public final void onPause(LifecycleOwner owner) {}
        @Override
        public final void onStop(LifecycleOwner owner) {}
        @Override
        public final void onDestroy(LifecycleOwner owner) {}

        /**
         * The result handler is fixed to MembershipProxy.AuthResultHandler; only the registry
         * varies per instance.
         */
        public Login(ActivityResultRegistry registry) {
            super(0);
            this.registry = registry;
            this.onResult = MembershipProxy.AuthResultHandler.INSTANCE;
        }
    }

    public static final class ShowProfile extends PinkfongIDActivityResultLauncher
        implements DefaultLifecycleObserver {

        public final ActivityResultRegistry registry;

        public final Function0<Unit> onResult;

        public ActivityResultLauncher<android.content.Intent> launcher;

        @Override
        public final void onCreate(LifecycleOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            // Registered the same way as Login, but the result goes to a CallbackAdapter built
            // around this observer.
            this.launcher = registry.register(
                "PIDProfile", owner, new ActivityResultContracts.StartActivityForResult(),
                new CallbackAdapter(this)
            );
        }
        @Override
        public final void onStart(LifecycleOwner owner) {}
        @Override
        public final void onResume(LifecycleOwner owner) {}
        @Override
        public final void onPause(LifecycleOwner owner) {}
        @Override
        public final void onStop(LifecycleOwner owner) {}
        @Override
        public final void onDestroy(LifecycleOwner owner) {}

        /**
         * onResult is fixed to MembershipProxy.NoOp; only the registry varies per instance.
         */
        public ShowProfile(ActivityResultRegistry registry) {
            super(0);
            this.registry = registry;
            this.onResult = MembershipProxy.NoOp.INSTANCE;
        }
    }

    private PinkfongIDActivityResultLauncher() {}

    /**
     * The int argument is ignored; both subclasses pass 0.
     */
    public PinkfongIDActivityResultLauncher(int i) {
        this();
    }

}

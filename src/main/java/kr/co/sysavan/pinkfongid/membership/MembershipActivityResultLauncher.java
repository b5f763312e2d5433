package kr.co.sysavan.pinkfongid.membership;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.g_2;

import app.membership.MembershipPageResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.cocos2dx.common.SyncOwnedItemsAction;
import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;
import kr.co.sysavan.sscore.AppHolder;

import membership.AppConfig;
import membership.MembershipInitializer;

/**
 * The private constructor means only the nested classes here can extend this type.
 */
public abstract class MembershipActivityResultLauncher {
    private MembershipActivityResultLauncher() {}

    /**
     * launchProductActivity needs mLauncher, and only b() sets it, so b() must have run before any
     * launch.
     */
    public final static class MembershipPage extends MembershipActivityResultLauncher implements g_2 {
        public final Function0<Unit> mProxyCallback;
        public final ActivityResultRegistry mRegistry;
        public ActivityResultLauncher<Intent> mLauncher;

        public MembershipPage(ActivityResultRegistry registry) {
            super();
            this.mRegistry = registry;
            this.mProxyCallback = SyncOwnedItemsAction.INSTANCE;
        }

        @Override
        public void b(LifecycleOwner owner) {
            // Registers under the fixed key "MembershipPage". Results go to a
            // MembershipPageResultCallback that holds this instance.
            this.mLauncher = this.mRegistry.register("MembershipPage", owner,
                new ActivityResultContracts.StartActivityForResult(),
                new MembershipPageResultCallback(this));
        }

        @Override
        public void a(LifecycleOwner owner) {}

        @Override
        public void e(LifecycleOwner owner) {}

        @Override
        public void f(LifecycleOwner owner) {}

        @Override
        public void g(LifecycleOwner owner) {}

        @Override
        public void i(LifecycleOwner owner) {}

        /**
         * Requires config to be set and its configSource to be a ProductConfigSource. Otherwise it
         * throws IllegalArgumentException before building an Intent.
         */
        public final void launchProductActivity(Bundle bundle) {
            Application application = AppHolder.getSharedApplication();
            AppConfig config = MembershipInitializer.config;
            // config is set during initialization; reading it earlier fails like an uninitialized property
            if (config == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
                // Never reached, because the call above always throws; it only ends the branch for
                // Java.
                throw null;
            }
            if (!(config.configSource instanceof AppConfig.ConfigSource.ProductConfigSource)) {
                throw new IllegalArgumentException();
            }
            // Extras from the bundle go in first and screen_orientation is put after. A
            // screen_orientation key in the bundle is therefore always overwritten with false. A
            // null bundle just adds no extras.
            Intent intent = new Intent(application, ProductActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // config is read a second time here and fails the same way if it is null.
            if (MembershipInitializer.config == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
                throw null;
            }
            intent.putExtra("screen_orientation", false);
            ActivityResultLauncher<Intent> launcher = this.mLauncher;
            // the launcher is registered in b(); launching before that fails
            if (launcher == null) {
                Intrinsics.throwUninitializedPropertyAccessException("launcher");
                throw null;
            }
            launcher.launch(intent);
        }
    }
}

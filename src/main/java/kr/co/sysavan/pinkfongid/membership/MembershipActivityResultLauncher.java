/*
 * Starts ProductActivity for a result and runs a fixed callback when the activity returns.
 * MembershipPage is a lifecycle observer: its onCreate registers a launcher with the
 * ActivityResultRegistry, and launchProductActivity later uses that launcher. Launching checks the
 * global MembershipInitializer config first and throws if the config is unset or is not a product
 * config.
 */
package kr.co.sysavan.pinkfongid.membership;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.cocos2dx.common.SyncOwnedItemsAction;
import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;
import kr.co.sysavan.sscore.SSAppHolder;

import membership.AppConfig;
import membership.MembershipInitializer;

/**
 * The private constructor limits subclasses to classes nested in this file.
 */
public abstract class MembershipActivityResultLauncher {
    private MembershipActivityResultLauncher() {}

    /**
     * launchProductActivity needs mLauncher, and only onCreate() sets it, so it must have run before any
     * launch.
     */
    public final static class MembershipPage extends MembershipActivityResultLauncher implements DefaultLifecycleObserver {
        /**
         * Always SyncOwnedItemsAction.INSTANCE. It runs once per returned result, whatever the
         * result code or data.
         */
        public final Function0<Unit> mProxyCallback;
        public final ActivityResultRegistry mRegistry;
        public ActivityResultLauncher<Intent> mLauncher;

        /**
         * The registry is stored here but not used until onCreate, so building the object has no
         * side effects.
         */
        public MembershipPage(ActivityResultRegistry registry) {
            super();
            this.mRegistry = registry;
            this.mProxyCallback = SyncOwnedItemsAction.INSTANCE;
        }

        /**
         * Registering through a LifecycleOwner has to happen before the owner reaches STARTED, and
         * onCreate runs before that. The registry then removes the registration when the owner is
         * destroyed.
         */
        @Override
        public void onCreate(LifecycleOwner owner) {
            // Registers under the fixed key "MembershipPage". Every result runs mProxyCallback.
            this.mLauncher = this.mRegistry.register("MembershipPage", owner,
                new ActivityResultContracts.StartActivityForResult(),
                result -> this.mProxyCallback.invoke());
        }

        /**
         * The remaining lifecycle callbacks do nothing. Only onCreate matters to this class.
         */
        @Override
        public void onStart(LifecycleOwner owner) {}

        @Override
        public void onResume(LifecycleOwner owner) {}

        @Override
        public void onPause(LifecycleOwner owner) {}

        @Override
        public void onStop(LifecycleOwner owner) {}

        @Override
        public void onDestroy(LifecycleOwner owner) {}

        /**
         * Builds an explicit intent for ProductActivity from the shared application context. It
         * throws IllegalArgumentException when configSource is not a ProductConfigSource.
         */
        public final void launchProductActivity(Bundle bundle) {
            Application application = SSAppHolder.getSharedApplication();
            AppConfig config = MembershipInitializer.config;
            // config is set during initialization; reading it earlier fails like an uninitialized property
            if (config == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
                throw null;
            }
            if (!(config.configSource instanceof AppConfig.ConfigSource.ProductConfigSource)) {
                throw new IllegalArgumentException();
            }
            Intent intent = new Intent(application, ProductActivity.class);
            // A null bundle just adds no extras.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (MembershipInitializer.config == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
                throw null;
            }
            // This is set after the bundle is copied in, so it replaces any "screen_orientation"
            // value the caller's bundle carried.
            intent.putExtra("screen_orientation", false);
            ActivityResultLauncher<Intent> launcher = this.mLauncher;
            // the launcher is registered in onCreate(); launching before that fails
            if (launcher == null) {
                Intrinsics.throwUninitializedPropertyAccessException("launcher");
                throw null;
            }
            launcher.launch(intent);
        }
    }
}

/*
 * Tracks the most recent foreground Activity and publishes its class as a StateFlow.
 * ActivityCallbacks is registered through the instance RunOnce. It updates a weak reference and
 * the class state on create, start and resume. Pause, stop and destroy are only logged, so the
 * reference keeps the last activity that came forward until the garbage collector reclaims it.
 * getCurrentActivity reads that reference and can return null.
 */
package kr.co.sysavan.sscore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 현재 Activity 를 관리하는 콜백 제공
 */
public final class ActivityTracker {
    /**
     * StartupInitializer passes a CallbackRegistrar to runOnce on this object to register
     * activityCallbacks.
     */
    public static final RunOnce                          instance           = new RunOnce();
    /**
     * Built on first getLogger call by LoggerInitializer.
     */
    public static final kotlin.Lazy                           logger             = kotlin.LazyKt.lazy(LoggerInitializer.INSTANCE);
    /**
     * Class of the last activity given to updateCurrent; null until the first create, start or
     * resume.
     */
    public static final kotlinx.coroutines.flow.MutableStateFlow activityClassState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    /**
     * Read-only view handed to collectors so only updateCurrent can change the value.
     */
    public static final kotlinx.coroutines.flow.StateFlow        activityClassFlow  = kotlinx.coroutines.flow.FlowKt.asStateFlow(activityClassState);
    
    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        
        /**
         * Weak, so tracking never keeps a finished activity alive; get returns null once it is
         * collected.
         */
        public WeakReference<Activity> currentRef = new WeakReference<>(null);
        
        public final void updateCurrent(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            currentRef = new WeakReference<>(activity);
            // StateFlow drops values equal to the current one, so resuming another instance of the
            // same class emits nothing new.
            ActivityTracker.activityClassState.setValue(activity.getClass());
        }
        
        public static String classLabel(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "<this>");
            String className = activity.getClass().getName();
            // For a.b.MainActivity this gives MainActivity; a name without a dot comes back whole.
            return kotlin.text.StringsKt.substringAfterLast(className, ".", className);
        }
        
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            // Unlike start and resume, creation updates the reference before logging.
            updateCurrent(activity);
            Logger.verbose(getLogger(), classLabel(activity) + " - onCreated");
        }
        
        @Override
        public final void onActivityStarted(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            Logger.verbose(getLogger(), classLabel(activity) + " - onStarted");
            updateCurrent(activity);
        }
        
        @Override
        public final void onActivityResumed(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            Logger.verbose(getLogger(), classLabel(activity) + " - onResumed");
            updateCurrent(activity);
        }
        
        @Override
        public final void onActivityPaused(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            // Pausing leaves currentRef unchanged, so a paused activity is still reported as
            // current.
            Logger.verbose(getLogger(), classLabel(activity) + " - onPaused");
        }
        
        @Override
        public final void onActivityStopped(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            Logger.verbose(getLogger(), classLabel(activity) + " - onStopped");
        }
        
        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outState, "outState");
        }
        
        @Override
        public final void onActivityDestroyed(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            Logger.verbose(getLogger(), classLabel(activity) + " - onDestroyed");
        }
    }
    
    /**
     * 현재 activity 를 리턴
     *
     * @return activity
     */
    public static Activity getCurrentActivity() {return activityCallbacks.currentRef.get();}
    
    /**
     * Casts the lazily built value; the first call triggers LoggerInitializer.
     */
    public static final Logger getLogger() {
        return (Logger)logger.getValue();
    }
    
    /**
     * Statics initialize in textual order, so this exists before any caller can reach
     * getCurrentActivity or CallbackRegistrar.
     */
    public static final ActivityCallbacks activityCallbacks = new ActivityCallbacks();
}

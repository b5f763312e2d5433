package kr.co.sysavan.sscore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.internal.ads.im0;

import java.lang.ref.WeakReference;

/**
 * 현재 Activity 를 관리하는 콜백 제공
 */
public final class ActivityTracker {
    public static final RunOnce                          instance           = new RunOnce();
    public static final nb.i_2                           logger             = new nb.i_2<>(LoggerInitializer.INSTANCE);
    public static final kotlinx.coroutines.flow.p_2      activityClassState = new kotlinx.coroutines.flow.p_2<>(im0.x);
    public static final kotlinx.coroutines.flow.l_2      activityClassFlow  = new kotlinx.coroutines.flow.l_2<>(activityClassState);
    
    /**
     * Tracks the most recently created, started or resumed activity. Pause, stop and destroy only
     * log and leave the current one unchanged.
     */
    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        
        /**
         * A weak reference, so a finished activity is not kept alive. getCurrentActivity returns
         * null until the first callback, or after the activity is collected.
         */
        public WeakReference<Activity> currentRef = new WeakReference<>(null);
        
        public final void updateCurrent(Activity activity) {
            xb.i_2.f(activity, "activity");
            currentRef = new WeakReference<>(activity);
            // Also publishes the activity's class to activityClassState on every update.
            ActivityTracker.activityClassState.setValue(activity.getClass());
        }
        
        public static String classLabel(Activity activity) {
            xb.i_2.f(activity, "<this>");
            String className = activity.getClass().getName();
            return dc.k_2.E(className, ".");
        }
        
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            xb.i_2.f(activity, "activity");
            updateCurrent(activity);
            Logger.verbose(getLogger(), classLabel(activity) + " - onCreated");
        }
        
        @Override
        public final void onActivityStarted(Activity activity) {
            xb.i_2.f(activity, "activity");
            Logger.verbose(getLogger(), classLabel(activity) + " - onStarted");
            updateCurrent(activity);
        }
        
        @Override
        public final void onActivityResumed(Activity activity) {
            xb.i_2.f(activity, "activity");
            Logger.verbose(getLogger(), classLabel(activity) + " - onResumed");
            // Updating on resume keeps currentRef on the visible activity when the user returns to
            // one created earlier.
            updateCurrent(activity);
        }
        
        @Override
        public final void onActivityPaused(Activity activity) {
            xb.i_2.f(activity, "activity");
            Logger.verbose(getLogger(), classLabel(activity) + " - onPaused");
        }
        
        @Override
        public final void onActivityStopped(Activity activity) {
            xb.i_2.f(activity, "activity");
            Logger.verbose(getLogger(), classLabel(activity) + " - onStopped");
        }
        
        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            xb.i_2.f(activity, "activity");
            xb.i_2.f(outState, "outState");
        }
        
        /**
         * Does not clear currentRef; a destroyed activity stays current until another starts or it
         * is collected.
         */
        @Override
        public final void onActivityDestroyed(Activity activity) {
            xb.i_2.f(activity, "activity");
            Logger.verbose(getLogger(), classLabel(activity) + " - onDestroyed");
        }
    }
    
    /**
     * 현재 activity 를 리턴
     *
     * @return activity
     */
    public static Activity getCurrentActivity() {return activityCallbacks.currentRef.get();}
    
    public static final Logger getLogger() {
        return (Logger)logger.getValue();
    }
    
    /**
     * A single shared instance: CallbackRegistrar registers this object, and getCurrentActivity
     * reads what it records.
     */
    public static final ActivityCallbacks activityCallbacks = new ActivityCallbacks();
}

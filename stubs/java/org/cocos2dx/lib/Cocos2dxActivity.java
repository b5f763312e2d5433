/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not in the repo): an AppCompat
 * activity whose content is a FrameLayout holding the engine's view and, over it, an empty layer
 * (mSurfaceViewPlaceHolder) for the movie and camera views. On create the engine reads getEnvJson(), recorded as the engine's first call. runOnGLThread runs the
 * task on the main looper, where the engine's GL thread would.
 */
package org.cocos2dx.lib;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.json.JSONObject;

public abstract class Cocos2dxActivity extends AppCompatActivity {
    public enum DesignedOrientation { Landscape, Portrait }

    private static Cocos2dxActivity sContext;

    protected FrameLayout mSurfaceViewPlaceHolder;

    private final Handler glHandler = new Handler(Looper.getMainLooper());
    private final Runnable clearKeepScreenOn =
            () -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    public static Cocos2dxActivity getActivity() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setRequestedOrientation(getDesignedOrientation() == DesignedOrientation.Landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(onCreateView());
        mSurfaceViewPlaceHolder = new FrameLayout(this);
        frame.addView(mSurfaceViewPlaceHolder);
        setContentView(frame);
        Cocos2dxEngine.record("Cocos2dxActivity.getEnvJson", new String[] { getEnvJson().toString() });
    }

    @Override
    protected void onDestroy() {
        glHandler.removeCallbacks(clearKeepScreenOn);
        if (sContext == this) sContext = null;
        super.onDestroy();
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public JSONObject getEnvJson() {
        return new JSONObject();
    }

    public DesignedOrientation getDesignedOrientation() {
        return DesignedOrientation.Portrait;
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    public void useImmersiveMode() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /** Keeps the screen on until the activity goes. */
    public void useKeepScreenOn() {
        glHandler.removeCallbacks(clearKeepScreenOn);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Keeps the screen on for timeMillis. */
    public void useKeepScreenOn(long timeMillis) {
        useKeepScreenOn();
        glHandler.postDelayed(clearKeepScreenOn, timeMillis);
    }
}

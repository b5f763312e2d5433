/*
 * Base activity that subclasses complete by giving a layout resource. onCreate fixes the
 * orientation from an intent extra before inflating. Each resume then runs membership
 * initialization, launches an account sync on the app-wide scope and hides the system bars. The
 * bars are hidden again whenever the window regains focus, and finish always reports result code
 * 103.
 */
package membership.pricing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.alvalin.SyncAccountCoroutineKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.DisplayUtils;
import membership.MembershipInitializer;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isPortrait = getIntent().getBooleanExtra("screen_orientation", false);
        // 7 and 6 are ActivityInfo SCREEN_ORIENTATION_SENSOR_PORTRAIT and
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE, so a missing extra gives landscape.
        setRequestedOrientation(isPortrait ? 7 : 6);
        setContentView(getLayoutResId());
    }

    /**
     * Runs on every resume, not only the first: initialization, an account sync on
     * the app scope, then hiding the system bars.
     */
    @Override
    public final void onResume() {
        super.onResume();
        MembershipInitializer.initialize();

        // The sync runs on the app scope rather than the activity, so it is not cancelled when
        // this activity finishes.
        BuildersKt.launch(SSAppHolder.getAppScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SyncAccountCoroutineKt.syncAccount(continuation));

        DisplayUtils.hideSystemBarsFor(this);
    }

    @Override
    public final void finish() {
        // Set just before super.finish, so 103 replaces any result set earlier, and subclasses
        // cannot change this because finish is final.
        setResult(103);
        super.finish();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Bars hidden on resume can return when focus moves away, so they are hidden again
            // each time focus comes back.
            DisplayUtils.hideSystemBarsFor(this);
        }
    }
}

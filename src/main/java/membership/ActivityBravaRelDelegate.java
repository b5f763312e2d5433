package membership;

import android.app.Activity;

import kr.co.sysavan.moreapps.MoreAppsView;

/**
 * The parental gate of a more-apps page shown in an activity: when enabled, leaving the app asks
 * the kids-lock question on that activity first.
 */
public final class ActivityBravaRelDelegate implements MoreAppsView.BravaRelDelegate {
    public final Activity activity;
    public final boolean enabled;

    public ActivityBravaRelDelegate(Activity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
}

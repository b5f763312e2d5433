/*
 * Describes one permission request: the activity, the lists of required and optional permission
 * names, and three flags. Bit-mask constructors and copy fill in defaults the way Kotlin default
 * arguments do. filterDenied asks SSPermissionManager about each name and returns the ones not
 * granted as a PermissionResult. equals, hashCode and toString all cover the six fields.
 */
package permission;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.sscore.ActivityTracker;
import kr.co.sysavan.sspermission.SSPermissionManager;

public final class PermissionParam {
    public final Activity activity;
    public final List<String> requiredPerms;
    public final List<String> optionalPerms;
    public final boolean forceFinishIfRequiredFail;
    public final boolean showSettingsAlertIfFail;
    public final boolean useHelperActivity;

    public PermissionParam() {
        // Mask 63 sets every bit: the current activity, two new empty lists, and all three flags
        // true.
        this(null, null, null, 63);
    }

    /**
     * Bits 1, 2 and 4 choose defaults: the current activity or a new empty list. Bits 8, 16 and 32
     * are the flag values themselves, so a flag is true only when its bit is set. For example,
     * mask 9 uses the current activity with the given lists, and sets only
     * forceFinishIfRequiredFail to true.
     */
    public PermissionParam(Activity activity, ArrayList requiredPerms, ArrayList optionalPerms, int i) {
        this((i & 1) != 0 ? currentActivity() : activity, (i & 2) != 0 ? new ArrayList() : requiredPerms, (i & 4) != 0 ? new ArrayList() : optionalPerms, (i & 8) != 0, (i & 16) != 0, (i & 32) != 0);
    }

    public PermissionParam(Activity activity, List<String> requiredPerms, List<String> optionalPerms, boolean z, boolean z2, boolean z3) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(requiredPerms, "requiredPerms");
        Intrinsics.checkNotNullParameter(optionalPerms, "optionalPerms");
        this.activity = activity;
        this.requiredPerms = requiredPerms;
        this.optionalPerms = optionalPerms;
        this.forceFinishIfRequiredFail = z;
        this.showSettingsAlertIfFail = z2;
        this.useHelperActivity = z3;
    }

    // Default activity when none is given: the current one, which must exist.
    private static Activity currentActivity() {
        Activity activity = ActivityTracker.getCurrentActivity();
        Intrinsics.checkNotNull(activity);
        return activity;
    }

    /**
     * Bits 1, 2 and 4 keep the source's activity and lists when set, and otherwise take the
     * arguments. Bits 8, 16 and 32 keep each source flag when set; otherwise that flag becomes
     * false, because copy takes no flag arguments. For example, mask 62 replaces only the
     * activity.
     */
    public static PermissionParam copy(PermissionParam permissionParam, AppCompatActivity activity, ArrayList requiredPerms, ArrayList optionalPerms, int i) {
        Activity newActivity = (i & 1) != 0 ? permissionParam.activity : activity;
        List newRequiredPerms = (i & 2) != 0 ? permissionParam.requiredPerms : requiredPerms;
        List newOptionalPerms = (i & 4) != 0 ? permissionParam.optionalPerms : optionalPerms;
        boolean z = (i & 8) != 0 ? permissionParam.forceFinishIfRequiredFail : false;
        boolean z2 = (i & 16) != 0 ? permissionParam.showSettingsAlertIfFail : false;
        boolean z3 = (i & 32) != 0 ? permissionParam.useHelperActivity : false;
        // Throws on a null source even when the mask reads none of its fields.
        permissionParam.getClass();
        Intrinsics.checkNotNullParameter(newActivity, "activity");
        Intrinsics.checkNotNullParameter(newRequiredPerms, "requiredPerms");
        Intrinsics.checkNotNullParameter(newOptionalPerms, "optionalPerms");
        return new PermissionParam(newActivity, newRequiredPerms, newOptionalPerms, z, z2, z3);
    }

    /**
     * Each name is queried separately, so the result shows grants at the time of the call. Input
     * order and any duplicates are kept in both lists.
     */
    public final PermissionResult filterDenied() {
        List list = this.requiredPerms;
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (!SSPermissionManager.INSTANCE.isGranted((String) next)) {
                arrayList.add(next);
            }
        }
        List list2 = this.optionalPerms;
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = list2.iterator();
        while (it2.hasNext()) {
            Object next2 = it2.next();
            if (!SSPermissionManager.INSTANCE.isGranted((String) next2)) {
                arrayList2.add(next2);
            }
        }
        return new PermissionResult(arrayList, arrayList2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionParam)) {
            return false;
        }
        PermissionParam permissionParam = (PermissionParam) obj;
        // Lists are compared element by element, and the activity by its own equals.
        if (!Intrinsics.areEqual(this.activity, permissionParam.activity) || !Intrinsics.areEqual(this.requiredPerms, permissionParam.requiredPerms) || !Intrinsics.areEqual(this.optionalPerms, permissionParam.optionalPerms) || this.forceFinishIfRequiredFail != permissionParam.forceFinishIfRequiredFail || this.showSettingsAlertIfFail != permissionParam.showSettingsAlertIfFail || this.useHelperActivity != permissionParam.useHelperActivity) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The usual multiply-by-31 chain over activity, both lists and the three flags, with each
        // flag counting as 1 or 0, so it agrees with equals.
        int m = (this.optionalPerms.hashCode() + ((this.requiredPerms.hashCode() + (this.activity.hashCode() * 31)) * 31)) * 31;
        int i = 1;
        int i2 = this.forceFinishIfRequiredFail ? 1 : 0;
        int i3 = this.showSettingsAlertIfFail ? 1 : 0;
        int i4 = (((m + i2) * 31) + i3) * 31;
        boolean z = this.useHelperActivity;
        // i starts at 1 and drops to 0 only when useHelperActivity is false.
        if (!z) {
            i = z ? 1 : 0;
        }
        return i4 + i;
    }

    @Override
    public final String toString() {
        // The printed labels differ from some field names, for example
        // forceFinishIfRequiredRequestFail for forceFinishIfRequiredFail.
        StringBuilder sb = new StringBuilder("SSPermissionParam(activity=");
        sb.append(this.activity);
        sb.append(", requiredPerms=");
        sb.append(this.requiredPerms);
        sb.append(", optionalPerms=");
        sb.append(this.optionalPerms);
        sb.append(", forceFinishIfRequiredRequestFail=");
        sb.append(this.forceFinishIfRequiredFail);
        sb.append(", showMoveToSystemSettingsAlertIfFail=");
        sb.append(this.showSettingsAlertIfFail);
        sb.append(", useHelperActivity=");
        sb.append(this.useHelperActivity);
        sb.append(")");
        return sb.toString();
    }
}

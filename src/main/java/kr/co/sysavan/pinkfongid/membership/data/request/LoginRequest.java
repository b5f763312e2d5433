/*
 * Bundles the Activity and integer request code needed to start a login into an immutable value
 * whose equality, hash and text form follow both fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginRequest implements Request {

    private final Activity activity;
    private final int requestCode;

    public LoginRequest(Activity activity, int requestCode) {
        // Rejects a null activity at once with an exception naming the parameter, which is why
        // hashCode can call activity.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final int getRequestCode() {
        return this.requestCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoginRequest)) {
            return false;
        }
        LoginRequest that = (LoginRequest) o;
        if (!Intrinsics.areEqual(activity, that.activity)) {
            return false;
        }
        // Two requests for the same activity but with different request codes are distinct.
        if (requestCode != that.requestCode) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = activity.hashCode();
        result = 31 * result + requestCode;
        return result;
    }

    @Override
    public String toString() {
        return "LoginRequest(activity=" + activity + ", requestCode=" + requestCode + ")";
    }
}

/*
 * Returns the PackageInfo of the running app's own package, with no flags. NameNotFoundException
 * is rethrown as an unchecked IllegalStateException, so callers need no catch.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own package information.
 */
public final class ShapeUtils {

    private ShapeUtils() {
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Gives the legacy receiver the app's display label. Each getInstance call builds a new provider
 * that holds the application context, not the caller's.
 */
package kr.co.sysavan.sspush;

import android.content.Context;

/** This app's facts the legacy receiver shows. */
final class AppInfoProvider {
    private final Context context;

    private AppInfoProvider(Context context) {
        this.context = context;
    }

    static AppInfoProvider getInstance(Context context) {
        return new AppInfoProvider(context.getApplicationContext());
    }

    /**
     * The label is loaded through the package manager on each call and is not cached.
     */
    String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

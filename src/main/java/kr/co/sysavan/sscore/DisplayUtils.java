/*
 * Display and window helpers built on Android APIs, with most of them choosing a code path by SDK
 * level: screen size with optional inset removal, an http-to-https URL rewrite, tablet and
 * television checks, and hiding the system bars. The methods are independent static calls that
 * share no mutable state. The only stored values are the lazily cached density and the SDK level,
 * which is read once when the class loads. isTelevision and the density supplier get their context
 * from SSAppHolder. The other methods use the context, activity or window passed to them.
 */
package kr.co.sysavan.sscore;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.Result;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayUtils {
    /**
     * Computed by DensityGetter the first time it is read, then cached for the life of the
     * process.
     */
    public static final kotlin.Lazy density = kotlin.LazyKt.lazy(DensityGetter.INSTANCE);
    /**
     * Read once at class load. toHttps compares against this copy, while the other methods read
     * Build.VERSION.SDK_INT directly.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Returns a Pair of (width, height) in pixels. From API 30 it uses the current window bounds
     * and, if asked, subtracts insets. Older levels use the display or the visible frame instead.
     * A context that yields no WindowManager makes checkNotNull throw.
     */
    public static Pair getScreenSize(Context context, boolean excludeInsets) {
        Object systemService = ContextCompat.getSystemService(context, WindowManager.class);
        Intrinsics.checkNotNull(systemService);
        WindowManager windowManager = (WindowManager) systemService;
        Point point;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
            Intrinsics.checkNotNullExpressionValue(currentWindowMetrics, "wm.currentWindowMetrics");
            WindowInsets windowInsets = currentWindowMetrics.getWindowInsets();
            Intrinsics.checkNotNullExpressionValue(windowInsets, "metrics.windowInsets");
            // Only navigation bar and display cutout insets are requested; the status bar type is
            // not, so it is not removed here.
            Insets insets = windowInsets.getInsets(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            Intrinsics.checkNotNullExpressionValue(insets, "windowInsets.getInsets(\n\u2026utout()\n                )");
            int insetHeight = 0;
            // Example: bounds 1080x2400 with a 63 px bottom navigation inset and an 80 px top
            // cutout give 1080x2257 when excludeInsets is true. When it is false, both
            // subtractions are 0.
            int insetWidth = excludeInsets ? insets.right + insets.left : 0;
            if (excludeInsets) {
                insetHeight = insets.bottom + insets.top;
            }
            Rect bounds = currentWindowMetrics.getBounds();
            Intrinsics.checkNotNullExpressionValue(bounds, "metrics.bounds");
            point = new Point(bounds.width() - insetWidth, bounds.height() - insetHeight);
        } else {
            point = new Point();
            if (excludeInsets) {
                // The visible display frame needs a window, so this path only works when the
                // context is an Activity. Any other context falls back to getSize.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                if (activity != null) {
                    Rect rect = new Rect();
                    // Fills rect with the part of the window not covered by system decorations.
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    point.set(rect.width(), rect.height());
                } else {
                    // getSize reports the area available to the app, which can be smaller than the
                    // physical display.
                    windowManager.getDefaultDisplay().getSize(point);
                }
            } else {
                // With insets kept, the full physical display size is reported.
                windowManager.getDefaultDisplay().getRealSize(point);
            }
        }
        return new Pair<>(point.x, point.y);
    }

    /**
     * Rewrites an http URL to https, keeping every other part of the URI. The URL comes back
     * unchanged below SDK 24, for one excluded host, and for any scheme other than http, including
     * an https URL or a URL with no scheme.
     */
    public static final String toHttps(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (sdkVersion < 24) {
            return url;
        }
        Uri parse = Uri.parse(url);
        Intrinsics.checkNotNullExpressionValue(parse, "parse(this)");
        if (Intrinsics.areEqual(parse.getAuthority(), "cms.kidsapp.example") || !Intrinsics.areEqual(parse.getScheme(), "http")) {
            return url;
        }
        // Only the scheme is swapped through buildUpon, so the host, path, query and fragment
        // carry over as parsed.
        String uri = parse.buildUpon().scheme("https").build().toString();
        Intrinsics.checkNotNullExpressionValue(uri, "uri.buildUpon().scheme(\"https\").build().toString()");
        return uri;
    }

    /**
     * Treats a screen whose physical diagonal is at least 6.9 inches as a tablet. Inches come from
     * pixel counts divided by the reported x and y densities.
     */
    public static boolean isTablet(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
        float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        // Example: 1080x1920 px at 420 dpi on both axes gives about 2.57 by 4.57 inches, a
        // diagonal near 5.24, so the result is false.
        return Math.sqrt((heightInches * heightInches) + (widthInches * widthInches)) >= 6.9d;
    }

    /**
     * Reports whether the UI mode manager says the device is in television mode. Below SDK 21 the
     * answer is always false.
     */
    public static boolean isTelevision() {
        Object result;
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            // A missing service makes checkNotNull throw. The catch below turns that, or any other
            // throwable, into false.
            Object systemService = ContextCompat.getSystemService(SSAppHolder.getSharedApplication(), UiModeManager.class);
            Intrinsics.checkNotNull(systemService);
            // 4 is the television UI mode type
            result = Boolean.valueOf(((UiModeManager) systemService).getCurrentModeType() == 4);
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        // The failure case maps to FALSE, so callers get a plain Boolean and never see the
        // exception.
        return (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
    }

    /**
     * Convenience entry that resolves the activity's window and delegates; the activity must
     * already have a window.
     */
    public static void hideSystemBarsFor(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "activity.window");
        hideSystemBars(window);
    }

    /**
     * Hides the status and navigation bars. From API 30 it uses the insets controller. Older
     * levels use the decor view's visibility flags.
     */
    public static void hideSystemBars(Window window) {
        int systemUiVisibility = 0;
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                // Lets content draw under the system bar areas so hiding them does not leave gaps.
                window.setDecorFitsSystemWindows(false);
                WindowInsetsController insetsController = window.getInsetsController();
                if (insetsController != null) {
                    // Hidden bars reappear briefly on a swipe from the edge and then hide again. A
                    // throwable anywhere in this block is caught and dropped.
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    insetsController.hide(WindowInsets.Type.systemBars());
                }
            } catch (Throwable th) {
                kotlin.ResultKt.createFailure(th);
            }
        } else {
            // immersive sticky fullscreen with hidden navigation
            View decorView = window.getDecorView();
            // The value starts from 0 and is built by OR-ing flags, so the decor view's previous
            // flags are replaced, not merged.
            systemUiVisibility = systemUiVisibility | 4 | 2 | 256 | 512;
            systemUiVisibility |= 4096;
            systemUiVisibility |= 1024;
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }
}

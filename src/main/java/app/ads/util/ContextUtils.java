/*
 * Static helpers that take a Context or a View. The toast overloads turn a string resource into
 * text first and share one path that tolerates a null context, while getString and the dimension
 * helpers read resources directly.
 */
package app.ads.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import kr.co.sysavan.sscore.Logger;

/**
 * Small context helpers of the membership screens: toasts, strings and dimensions.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null context is dropped before the resource is read, because getString needs it.
     */
    public static void showToast(Context context, int messageRes) {
        if (context != null) {
            showToast(context, context.getString(messageRes));
        }
    }

    /**
     * Both showMessage overloads only route to the matching showToast.
     */
    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, int messageRes) {
        showToast(context, messageRes);
    }

    /**
     * Test-mode report: logged and shown as a toast.
     */
    public static void log(Context context, String message) {
        Logger.getLogger("Membership").debug(message);
        showToast(context, message);
    }

    public static String getString(Context context, int res) {
        return context.getString(res);
    }

    /**
     * The dimension in pixels.
     */
    public static float getDimension(View view, int res) {
        return view.getResources().getDimension(res);
    }

    /**
     * dp to whole pixels.
     */
    public static int dpToPx(View view, int dp) {
        // Scales dp by the display density and rounds to the nearest pixel. At density 2.0, 3 dp
        // gives 6 px. At density 1.5 it gives 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics()));
    }
}

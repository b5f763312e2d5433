package startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;

/**
 * Runs the androidx.startup initializers that the manifest lists under InitializationProvider, each once: those the
 * provider already ran are not run again.
 */
public final class Initializer {

    public static void init(Context context) {
        ProviderInfo info;
        try {
            info = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, InitializationProvider.class), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // The provider discovers its initializers eagerly, as on a device (ProcessLifecycleInitializer
        // refuses a lazy start); AppInitializer runs each one once.
        new InitializationProvider().attachInfo(context, info);
    }
}

package startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

/**
 * Runs the androidx.startup initializers that the manifest lists under InitializationProvider, each once: those the
 * provider already ran are not run again.
 */
public final class Initializer {

    @SuppressWarnings("unchecked")
    public static void init(Context context) {
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, InitializationProvider.class), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (metaData == null) {
            return;
        }
        String startup = context.getString(androidx.startup.R.string.androidx_startup);
        AppInitializer initializer = AppInitializer.getInstance(context);
        for (String key : metaData.keySet()) {
            if (startup.equals(metaData.getString(key))) {
                try {
                    initializer.initializeComponent(
                            (Class<? extends androidx.startup.Initializer<Object>>) Class.forName(key));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}

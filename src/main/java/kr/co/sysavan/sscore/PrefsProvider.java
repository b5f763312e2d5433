/*
 * Lazy initializer for AppPropertyStore.prefs that opens the private sspatcher_app_property
 * SharedPreferences file.
 */
package kr.co.sysavan.sscore;

import android.content.Context;

/**
 * SharedPreferences 획득
 */
public final class PrefsProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    
    public static final PrefsProvider INSTANCE = new PrefsProvider();
    
    public PrefsProvider() {super(0);}
    
    @Override
    public final Object invoke() {
        // Relies on SSAppHolder holding the application, which StartupInitializer sets before
        // anything else.
        Context application = SSAppHolder.getSharedApplication();
        return application.getSharedPreferences("sspatcher_app_property", Context.MODE_PRIVATE);
    }
}

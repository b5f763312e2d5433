/*
 * Stores app-wide string properties in a private SharedPreferences file, which PrefsProvider opens
 * lazily. Every key is lower-cased with Locale.ROOT, so lookups ignore case. setProperty reads the
 * old value and writes the new one with apply. It then notifies each listener on a change and logs
 * the write. The static accessors lock the class, while notifyListeners locks INSTANCE.
 */
package kr.co.sysavan.sscore;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Locale;

/** Util class for app-wide store */
public final class AppPropertyStore {

    /** interface for app property change */
    public interface PropertyChangeListener {
        void onChanged();
    }

    public static final AppPropertyStore INSTANCE = new AppPropertyStore();
    public static final kotlin.Lazy logger;
    /**
     * Listeners get no key or value, so each must re-read the property it cares about.
     */
    public static final HashSet<PropertyChangeListener> listeners;
    public static final kotlin.Lazy prefs;

    static {
        StoreLoggerFactory storeLoggerFactory = StoreLoggerFactory.INSTANCE;
        logger = kotlin.LazyKt.lazy(storeLoggerFactory);
        listeners = new HashSet<>();
        PrefsProvider preferenceProvider = PrefsProvider.INSTANCE;
        prefs = kotlin.LazyKt.lazy(preferenceProvider);
    }

    public final synchronized void notifyListeners(String key, String newValue, String oldValue) {
        for (PropertyChangeListener propertyChangeListener : listeners) {
            // Identical references never notify; otherwise an empty new value always notifies, and
            // a non-empty one notifies only when it differs, so old "on" to new "off" calls
            // onChanged and "on" to "on" does not.
            if (newValue != oldValue && (newValue.length() <= 0 || !kotlin.jvm.internal.Intrinsics.areEqual(newValue, oldValue))) {
                propertyChangeListener.onChanged();
            }
        }
    }

    public static final synchronized String getProperty(String key, String defaultValue) {
        String value;
        // Locale.ROOT keeps case folding the same on every device locale, so a key written under
        // one locale is found under another.
        String lowerCase = key.toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        value = ((SharedPreferences) prefs.getValue()).getString(lowerCase, defaultValue);
        // Only a null default can give null here; callers then receive an empty string instead.
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Writes the value under the key, lower-cased like getProperty's.
     */
    public static final synchronized void setProperty(String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        String lowerCase = key.toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        AppPropertyStore appPropertyStore = INSTANCE;
        kotlin.Lazy lazy = prefs;
        // An absent key counts as an empty previous value for the change check.
        String stored = ((SharedPreferences) lazy.getValue()).getString(lowerCase, "");
        String previous = stored == null ? "" : stored;
        SharedPreferences sharedPreferences = (SharedPreferences) lazy.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "prefs");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString(lowerCase, value);
        // apply updates the in-memory map at once and writes to disk in the background, so
        // listeners notified next already read the new value.
        editor.apply();
        appPropertyStore.notifyListeners(lowerCase, value, previous);
        Logger logger_ = (Logger) logger.getValue();
        String message = "setAppProperty: " + lowerCase + "=" + value;
        Logger.LogLevel logLevel = Logger.cachedLevel;
        logger_.debug(message, null);
    }
}

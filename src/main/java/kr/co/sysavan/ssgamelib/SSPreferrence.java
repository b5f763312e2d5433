/*
 * Gives static, key-based read and write access to one private SharedPreferences file for
 * booleans, floats, ints and strings, plus a debug dump of all entries to the log. Every method
 * works on the single pref handle opened when the class loads, so reads see writes made through
 * the setters at once even though apply() persists them in the background.
 */
package kr.co.sysavan.ssgamelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

import kr.co.sysavan.sscore.SSAppHolder;

import kotlin.jvm.internal.Intrinsics;

public final class SSPreferrence {
    public static final SSPreferrence INSTANCE = new SSPreferrence();
    private static final String DefaultPrefConf = "SSPreferrence";
    /**
     * Opened during class initialization, so the first call to any method needs SSAppHolder to
     * return an application already; a null one would throw here and leave the class unusable.
     */
    private static final SharedPreferences pref = SSAppHolder.getSharedApplication().getSharedPreferences(DefaultPrefConf, Context.MODE_PRIVATE);

    private SSPreferrence() {}

    /**
     * Getters return def when the key is absent; SharedPreferences throws ClassCastException if
     * the key holds a value of another type, e.g. a float stored by setPrefFloat read back with
     * getPrefInt.
     */
    public static final boolean getPrefBoolean(String str, boolean def) {
        Intrinsics.checkNotNullParameter(str, "key");
        return pref.getBoolean(str, def);
    }

    public static final void setPrefBoolean(String str, boolean val) {
        Intrinsics.checkNotNullParameter(str, "key");
        SharedPreferences sharedPref = pref;
        Intrinsics.checkNotNullExpressionValue(sharedPref, "pref");
        SharedPreferences.Editor editor = sharedPref.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean(str, val);
        // apply() updates the in-memory map immediately and writes to disk asynchronously, so a
        // setter never blocks and never reports a write failure.
        editor.apply();
    }

    public static final float getPrefFloat(String str, float def) {
        Intrinsics.checkNotNullParameter(str, "key");
        return pref.getFloat(str, def);
    }

    public static final void setPrefFloat(String str, float val) {
        Intrinsics.checkNotNullParameter(str, "key");
        SharedPreferences sharedPref = pref;
        Intrinsics.checkNotNullExpressionValue(sharedPref, "pref");
        SharedPreferences.Editor editor = sharedPref.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putFloat(str, val);
        editor.apply();
    }

    public static final int getPrefInt(String str, int def) {
        Intrinsics.checkNotNullParameter(str, "key");
        return pref.getInt(str, def);
    }

    public static final void setPrefInt(String str, int val) {
        Intrinsics.checkNotNullParameter(str, "key");
        SharedPreferences sharedPref = pref;
        Intrinsics.checkNotNullExpressionValue(sharedPref, "pref");
        SharedPreferences.Editor editor = sharedPref.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt(str, val);
        editor.apply();
    }

    public static final String getPrefString(String str, String def) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(def, "defVal");
        String str2 = pref.getString(str, def);
        // Falls back to an empty string when the lookup yields null, so callers always get a
        // non-null result.
        return str2 == null ? "" : str2;
    }

    public static final void setPrefString(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "key");
        SharedPreferences sharedPref = pref;
        Intrinsics.checkNotNullExpressionValue(sharedPref, "pref");
        SharedPreferences.Editor editor = sharedPref.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // str2 is not null-checked; SharedPreferences treats putString with null as removing the
        // key, after which getPrefString returns def.
        editor.putString(str, str2);
        editor.apply();
    }

    public static final void dump() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Dumping shared preferences...\n");

            Map<String, ?> map = pref.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String format;
                // Null-valued entries get a shorter line; otherwise a stored int 3 under key level
                // prints as (level)=(3)(Integer).
                if (entry.getValue() == null) {
                    format = String.format("(%s)=(null)%n", Arrays.copyOf(new Object[] { entry.getKey() }, 1));
                } else {
                    format = String.format("(%s)=(%s)(%s)%n", Arrays.copyOf(new Object[] { entry.getKey(), String.valueOf(entry.getValue()), entry.getValue().getClass().getSimpleName() }, 3));
                }
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                sb.append(format);
            }
            sb.append("Dump complete\n");
            Log.d("SSPreference", sb.toString());
        }
        catch(Exception e) {}
    }
}

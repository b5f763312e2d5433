/*
 * Loads Typefaces from the app's assets folder fonts and keeps each successfully loaded one in a
 * static map keyed by file name, shared by all callers in the process.
 */
package font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

import kotlin.jvm.internal.Intrinsics;

public final class FontCache {
    public static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static Typeface load(Context c, String name) {
        Intrinsics.checkNotNullParameter(c, "c");
        Typeface result = null;
        // Every lookup and load holds the map's lock, so two threads asking for the same new font
        // at once create it only once.
        synchronized (cache) {
            if(!cache.containsKey(name)) {
                try {
                    AssetManager assets = c.getAssets();
                    // For example, the name "title.ttf" becomes the asset path "fonts/title.ttf".
                    String path = String.format("fonts/%s", name);
                    Intrinsics.checkNotNullExpressionValue(path, "format(format, *args)");
                    Typeface t = Typeface.createFromAsset(assets, path);
                    cache.put(name, t);
                    result = t;
                }
                catch (RuntimeException e) {
                    // a font that cannot be loaded yields null and is not cached
                }
            }
            else {
                result = cache.getOrDefault(name, null);
            }
        }
        return result;
    }
}

/*
 * Opens package files through NpkPackage.Opener and returns a named entity from them, reusing a
 * package that is already open for the same absolute path as long as it has not been garbage
 * collected.
 */
package app.npk;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class NpkCache {
    // Opened packages, shared by absolute path while they are still referenced.
    public static final LinkedHashMap cache = new LinkedHashMap();

    /**
     * Returns null when the file is missing, the package cannot be opened or the entity is absent;
     * the key is not part of the lookup, so a cached path ignores the key passed in.
     */
    public static final NpkEntity openEntity(File file, String entityName, Integer[] key) {
        NpkEntity npkEntity = null;
        NpkPackage pkg;
        LinkedHashMap map = cache;
        synchronized (map) {
            if (file.isFile() && file.exists()) {
                String path = file.getAbsolutePath();
                WeakReference weakReference = (WeakReference) map.get(path);
                pkg = weakReference == null ? null : (NpkPackage) weakReference.get();
                // A cleared weak reference counts as a miss, and a freshly opened package replaces
                // it.
                if (pkg == null) {
                    pkg = NpkPackage.Opener.open(file, key);
                    if (pkg != null) {
                        Intrinsics.checkNotNullExpressionValue(path, "absPath");
                        map.put(path, new WeakReference(pkg));
                    }
                }
            } else {
                pkg = null;
            }
            Unit unit = Unit.INSTANCE;
        }
        if (pkg == null) {
            return npkEntity;
        }
        return pkg.getEntity(entityName);
    }
}

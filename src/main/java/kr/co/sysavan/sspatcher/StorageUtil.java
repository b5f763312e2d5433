package kr.co.sysavan.sspatcher;

import android.content.Context;

import java.io.File;

import kr.co.sysavan.sscore.SSAppHolder;

/**
 * The storage root of the app's downloaded content (the app's external files folder, or its internal one
 * when there is no external storage) and the paths under it.
 */
public final class StorageUtil {
    private static final StorageUtil instance = new StorageUtil();
    private static File root;

    private StorageUtil() {
    }

    public static synchronized void initialize() {
        if (root == null) {
            Context context = SSAppHolder.getSharedApplication();
            File external = context.getExternalFilesDir(null);
            root = external != null ? external : context.getFilesDir();
        }
    }

    /** The path of a folder under the storage root, and of a file in it unless name is empty. */
    public static String getString(String folder, String name) {
        initialize();
        return new File(new File(root, folder), name).getPath();
    }

    public static StorageUtil getInstance() {
        return instance;
    }

    public String getFilePath(String folder, String name) {
        return getString(folder, name);
    }

    public boolean isStorageAvailable() {
        initialize();
        return root.isDirectory() || root.mkdirs();
    }

    public boolean createDirectory(String folder) {
        File dir = new File(getString(folder, ""));
        return dir.isDirectory() || dir.mkdirs();
    }
}

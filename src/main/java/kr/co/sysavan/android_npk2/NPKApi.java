/*
 * JNI bindings to the native library androidnpk2, which is loaded when this class initializes. The
 * library opens package files and returns long handles. A package handle from openNPKPackage or
 * openNPKPackageEx is passed to getEntity to look up a named entry, and that entry handle is used
 * for size queries and reads.
 */
package kr.co.sysavan.android_npk2;

public final class NPKApi {
    public static final native int getEntitySize(long entityHandle);

    public static final native int getEntityReadySize(long entityHandle);

    public static final native int readEntityEx(long entityHandle, byte[] buffer, int bufferOffset, int entityOffset, int length);

    public static final native long openNPKPackage(String path, int key1, int key2, int key3, int key4);

    public static final native long openNPKPackageEx(String path, int offset, int size);

    public static final native void closeNPKPackage(long packageHandle);

    public static final native long getEntity(long packageHandle, String entityName);

    static {
        System.loadLibrary("androidnpk2");
    }
}

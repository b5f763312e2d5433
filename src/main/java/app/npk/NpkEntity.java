/*
 * Gives guarded access to one entity inside an open NpkPackage through a native handle. Every
 * method locks the entity first and then its package, the same order NpkEntityInputStream uses,
 * and checks that the package is still open before calling NPKApi; a missing or closed package
 * yields -1, or true from isClosed.
 */
package app.npk;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.android_npk2.NPKApi;

public final class NpkEntity implements AutoCloseable {
    public NpkPackage _npkPackage;
    public final long handle;

    public NpkEntity(NpkPackage npkPackage, long handle) {
        this._npkPackage = npkPackage;
        this.handle = handle;
    }

    /**
     * Returns the native entity size, or -1 once the entity is detached or its package handle is
     * zero.
     */
    public final int getSize() {
        synchronized (this) {
            NpkPackage npkpackage = _npkPackage;
            if (npkpackage != null) {
                synchronized (npkpackage) {
                    if (npkpackage.isClosed()) {
                        return -1;
                    }
                    return NPKApi.getEntitySize(handle);
                }
            }
            return -1;
        }
    }

    /**
     * Detaches the entity by dropping its package reference while that package is open; the
     * package's own handle stays open.
     */
    @Override
    public final void close() {
        synchronized (this) {
            NpkPackage npkPackage = this._npkPackage;
            if (npkPackage != null) {
                synchronized (npkPackage) {
                    if (!npkPackage.isClosed()) {
                        npkPackage = null;
                    }
                    this._npkPackage = npkPackage;
                }
            }
        }
        return;
    }

    public final boolean isClosed() {
        synchronized (this) {
            NpkPackage npkPackage = this._npkPackage;
            if (npkPackage != null) {
                synchronized (npkPackage) {
                    if (!npkPackage.isClosed()) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    // Reads start on 8-byte boundaries; an unaligned start is read through a temporary block first.
    public final int readAt(int offsetOfBuffer, int offsetOfEntity, byte[] outBytes, int length) {
        Intrinsics.checkNotNullParameter(outBytes, "outBytes");
        synchronized (this) {
            NpkPackage npkPackage = this._npkPackage;
            if (npkPackage != null) {
                synchronized (npkPackage) {
                    if (!npkPackage.isClosed()) {
                        // Example: offsetOfEntity 13 and length 20 give entityMod8 5, so 8 bytes
                        // are read from offset 8 into temp, the last 3 go to outBytes, and the
                        // second call reads the other 17 from offset 16.
                        int entityMod8 = offsetOfEntity % 8;
                        int len = 0;
                        if (entityMod8 != 0) {
                            byte[] temp = new byte[8];
                            long entityHandle = this.handle;
                            int overly = entityMod8 + length;
                            if (overly > 8) {
                                overly = 8;
                            }
                            int read = NPKApi.readEntityEx(entityHandle, temp, 0, offsetOfEntity - entityMod8, overly);
                            // If the aligned read cannot reach the requested start, nothing is
                            // copied and 0 is returned, which NpkEntityInputStream treats as data
                            // not yet readable.
                            if (read < entityMod8) {
                                return 0;
                            }
                            len = read - entityMod8;
                            System.arraycopy(temp, entityMod8, outBytes, offsetOfBuffer, len);
                        }
                        return len + NPKApi.readEntityEx(this.handle, outBytes, offsetOfBuffer + len, offsetOfEntity + len, length - len);
                    }
                }
            }
            return -1;
        }
    }
}

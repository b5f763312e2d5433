/*
 * Owns one native package handle from NPKApi, where zero means closed. Opener opens a file with a
 * key of 0, 2 or 4 values, getEntity hands out NpkEntity objects that lock this instance before
 * using the handle, and closeHandle releases the handle once, including when called from finalize.
 */
package app.npk;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.android_npk2.NPKApi;
import kr.co.sysavan.sscore.Logger;

public final class NpkPackage implements AutoCloseable {
    public static final Logger logger = Logger.LoggerHelper.getLoggerOf(NpkLogSetup.INSTANCE);
    public long handle;
    public final boolean managedByHelper;

    public final void closeHandle() {
        synchronized (this) {
            long handle = this.handle;
            // Checking for zero keeps a second call from closing the native handle again.
            if (handle != 0) {
                NPKApi.closeNPKPackage(handle);
                logger.debug("closed : " + this.handle, (Throwable) null);
            }
            this.handle = 0;
        }
    }

    public final boolean isClosed() {
        synchronized (this) {
            if (this.handle == 0) {
                return true;
            }
            return false;
        }
    }

    public final NpkEntity getEntity(String entityName) {
        synchronized (this) {
            long packageHandle = this.handle;
            if (packageHandle != 0) {
                // The native lookup runs under this lock, so it cannot overlap closeHandle.
                long entityHandle = NPKApi.getEntity(packageHandle, entityName);
                if (entityHandle != 0) {
                    return new NpkEntity(this, entityHandle);
                }
                return null;
            }
            return null;
        }
    }

    @Override
    public final void finalize() {
        closeHandle();
    }

    @Override
    public final void close() {
        // The only constructor sets managedByHelper to true, so close just logs a warning, and the
        // handle is released by closeHandle when finalize runs.
        if (!this.managedByHelper) {
            closeHandle();
        } else {
            logger.warning("If created by NPKHelper,it's not necessary to call close().", (Throwable) null);
        }
    }

    public NpkPackage(long handle) {
        this.handle = handle;
        this.managedByHelper = true;
    }

    public static final class Opener {
        public static NpkPackage open(File file, Integer[] key) {
            long packageHandle;
            if (!file.isFile() || !file.exists()) {
                return null;
            }
            // Key length picks the native call: an empty key passes 0 and 0 to openNPKPackageEx,
            // two values go to openNPKPackageEx, four go to openNPKPackage, and any other length
            // throws IllegalStateException.
            switch (key.length) {
                case 0: {
                    packageHandle = NPKApi.openNPKPackageEx(file.getAbsolutePath(), 0, 0);
                    break;
                }
                case 2: {
                    packageHandle = NPKApi.openNPKPackageEx(file.getAbsolutePath(), key[0], key[1]);
                    break;
                }
                case 4: {
                    String path = file.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(path, "file.absolutePath");
                    packageHandle = NPKApi.openNPKPackage(path, key[0], key[1], key[2], key[3]);
                    break;
                }
                default: {
                    throw new IllegalStateException("Key length must be 0 or 2 or 4");
                }
            }
            // A zero handle means the native open failed, so null is returned instead of a closed
            // package.
            if (packageHandle != 0) {
                return new NpkPackage(packageHandle);
            }
            return null;
        }
    }
}

/*
 * Streams one NpkEntity whose data may still be arriving. The size is fixed at construction, and
 * each read blocks until the entity reports bytes ready past the current position, then reads
 * through NpkEntity.readAt and advances position. close only raises a flag that the waiting loops
 * check, so a blocked reader fails with IOException after its next sleep.
 */
package app.npk;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.android_npk2.NPKApi;

public final class NpkEntityInputStream extends InputStream {
    public final NpkEntity entity;
    public int position;
    public final int size;
    public final byte[] singleByte;
    public volatile boolean stopTry;

    public NpkEntityInputStream(NpkEntity npkEntity) {
        this.entity = npkEntity;
        // getSize gives -1 for a detached entity, so such a stream reports end of data on its
        // first read.
        this.size = npkEntity.getSize();
        this.singleByte = new byte[4];
        this.stopTry = npkEntity.isClosed();
    }

    @Override
    public final int available() {
        // Counts every remaining byte up to size, including bytes that are not yet ready.
        return this.size - this.position;
    }

    @Override
    public final synchronized void close() {
        this.stopTry = true;
    }

    @Override
    public final int read() {
        byte[] bytes = this.singleByte;
        boolean hasByte = true;
        if (read(bytes, 0, 1) == -1) {
            hasByte = false;
        }
        // Masking keeps the byte in 0..255, so it cannot be mistaken for the -1 end marker.
        return hasByte ? bytes[0] & 255 : -1;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        try {
            Intrinsics.checkNotNullParameter(buffer, "b");
            if (offset < 0 || length < 0 || length > buffer.length - offset) {
                throw new IndexOutOfBoundsException();
            } else if (length == 0) {
                return 0;
            } else {
                int current = this.position;
                int total = this.size;
                if (current >= total) {
                    return -1;
                }
                int len = Math.min(total - current, length);
                int p;
                // Wait until the entity has data ready beyond the current position.
                while (true) {
                    NpkEntity npkEntity = this.entity;
                    synchronized (npkEntity) {
                        p = -1;
                        NpkPackage npkPackage = npkEntity._npkPackage;
                        if (npkPackage != null) {
                            synchronized (npkPackage) {
                                if (!npkPackage.isClosed()) {
                                    p = NPKApi.getEntityReadySize(npkEntity.handle);
                                }
                            }
                        }
                    }
                    int size2 = this.size;
                    if (p == size2 || this.position < p) {
                        break;
                    }
                    Thread.sleep(100);
                    boolean closed = true;
                    if (!this.stopTry && !this.entity.isClosed()) {
                        closed = false;
                    }
                    if (closed) {
                        throw new IOException("Stream is closed");
                    }
                }
                // Example: size 1000, position 200, ready size 300 and length 512 give len 512 and
                // rest 100, so one call returns at most 100 bytes.
                int rest = Math.min(len, p - this.position);
                // A result of 0 means the data is not yet readable, so up to 50 attempts are made
                // 100 ms apart, about five seconds in all; -1 means the package is gone.
                for (int count = 0; count < 50; count++) {
                    boolean closed2 = true;
                    if (!this.stopTry && !this.entity.isClosed()) {
                        closed2 = false;
                    }
                    if (closed2) {
                        throw new IOException("Stream is closed");
                    }
                    int result = this.entity.readAt(offset, this.position, buffer, rest);
                    if (result > 0) {
                        this.position += result;
                        return result;
                    } else if (result != 0) {
                        throw new IOException("npkEntity.readEx returns -1");
                    } else {
                        Thread.sleep(100);
                    }
                }
                throw new IOException("npkEntity.readEx failed.");
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as InterruptedException from sleep and the IOExceptions
            // above leave through sneakyThrow unchanged, since this override declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final long skip(long n) {
        if (n <= 0) {
            return 0;
        }
        // Skipping clamps to size without waiting for readiness; for example, position 990, size
        // 1000 and n 50 move position to 1000 and return 10.
        long newPosition = Math.min(((long) this.position) + n, (long) this.size);
        long amountToSkip = newPosition - ((long) this.position);
        this.position = (int) newPosition;
        return amountToSkip;
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

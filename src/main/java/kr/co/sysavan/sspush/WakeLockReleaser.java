/*
 * Releases the receiver's wake lock only when the wake flag was set and the lock is still held, so
 * a second run or a missing lock does nothing.
 */
package kr.co.sysavan.sspush;

import android.os.PowerManager;

/** Ends the legacy receiver's wake-up hold. */
final class WakeLockReleaser implements Runnable {
    private final boolean wake;
    private final PowerManager.WakeLock wakeLock;

    WakeLockReleaser(SSPushReceiver receiver, boolean wake, PowerManager.WakeLock wakeLock) {
        this.wake = wake;
        this.wakeLock = wakeLock;
    }

    @Override
    public void run() {
        if (wake && wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }
}

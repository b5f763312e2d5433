/*
 * Tap-counting gate: each tap calls checkAccess, which returns true only when enough taps fall
 * within a time window measured from the first tap of a run. Every other tap returns false. The
 * three fields persist between calls and form the run's state. A failure in the debug logging is
 * caught, so logging never changes the result.
 */
package membership.pricing;

import kotlin.ResultKt;
import kr.co.sysavan.sscore.Logger;

public final class MembershipAccessGate {
    public long clickTime = -1;
    public long lastAttemptTime = -1;
    public int attemptCount;

    public final boolean checkAccess() {
        final long MIN_INTERVAL = 5000;
        final int REQUIRED_ATTEMPTS = 10;

        clickTime = System.currentTimeMillis();
        try {
            Logger.getLogger("Membership").debug("[Hidden] Click time " + clickTime, null);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        // The first tap of a run only records its time as the window start, and it never grants
        // access.
        if (attemptCount == 0) {
            attemptCount++;
            lastAttemptTime = clickTime;

            try {
                Logger.getLogger("Membership").debug("[Hidden] Attempt time " + lastAttemptTime, null);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
            return false;
        }

        // The window is measured from the run's first tap, not from the previous tap. A tap more
        // than 5000 ms after it ends the run and is itself not counted, so the next tap starts a
        // new run.
        if (clickTime - lastAttemptTime > MIN_INTERVAL) {
            try {
                Logger.getLogger("Membership").debug("[Hidden] " + (clickTime - lastAttemptTime) + " is greater than " + MIN_INTERVAL, null);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
            lastAttemptTime = -1;
            attemptCount = 0;
            return false;
        }

        attemptCount++;

        // Example: taps 2 to 10 raise the count to 10 and return false. An 11th tap within 5000 ms
        // of the first makes it 11 and returns true.
        if(attemptCount <= REQUIRED_ATTEMPTS) {
            try {
                Logger.getLogger("Membership").debug("[Hidden] try count " + (attemptCount - 1) + ". access false", null);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
            return false;
        }

        try {
            Logger.getLogger("Membership").debug("[Hidden] try count " + attemptCount + ". access true", null);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        // access true
        attemptCount = 0;
        // Resetting the count makes the next tap start a fresh run, which also overwrites
        // lastAttemptTime.
        return true;
    }
}

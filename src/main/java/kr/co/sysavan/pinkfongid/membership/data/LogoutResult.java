/*
 * Logout outcome, with Ok, Failure and Cancel carrying the integers 0, 1 and 2.
 */
package kr.co.sysavan.pinkfongid.membership.data;

public enum LogoutResult {
    Ok(0), Failure(1), Cancel(2);

    public final int getValue() {
        return this.value;
    }

    LogoutResult(int value) {
        this.value = value;
    }

    private final int value;
}

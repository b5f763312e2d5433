/*
 * A PushStateListener whose flag updates and resets do nothing, so any calls made on it have no
 * effect.
 */
package kr.co.sysavan.sspush;

import app.push.PushStateListener;

public final class SSPushEmptyClient implements PushStateListener {

    @Override
    public final void setNotificationFlags(boolean userInitiated, boolean forceUpdate) {}

    @Override
    public final void reset() {}
}

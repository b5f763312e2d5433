/*
 * Receives notification and sound flag updates, and a reset request.
 */
package app.push;

public interface PushStateListener {

	void setNotificationFlags(boolean notificationFlag, boolean useSound);

	void reset();

}

/*
 * Relays string key-value messages between native code and Java. Outgoing messages are queued to
 * native through mQueueMessage, and incoming ones are posted to the main looper and handed to the
 * registered listener.
 */
package kr.co.sysavan.anicommon;

import android.os.Handler;
import android.os.Looper;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

public class HostClientProxy {
	public static interface OnMessageFromClientListener {
		void onMessageFromClient(String key, String value);
	}

	private static OnMessageFromClientListener mListener;
	private static CommonGLQueueMessage mQueueMessage = null;

	static Handler gHandler = new Handler(Looper.getMainLooper());

	
	public static void sendMessageToClient(final String key, final String value) {
		mQueueMessage.run(new Runnable() {
			@Override
			public void run() {
				nativeSendMessageToClient(key, value);
			}
		});
	}
	
	private static native void nativeSendMessageToClient(String key, String value);

	/**
	 * The listener is read when the posted task runs, so a message that arrives while no listener
	 * is set is dropped.
	 */
	private static void onMessageFromClient(final String key, final String value) {
		gHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onMessageFromClient(key, value);
				}
			}
		});
	}

	// setter
	public static void setListener(OnMessageFromClientListener listener) {
		mListener = listener;
	}

	public static void setQueueMessage(CommonGLQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}
}

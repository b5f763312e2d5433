/*
 * Relays string key and message pairs between a client and native code in both directions.
 * Messages from the client are posted to gHandler, which starts on the main looper, and are
 * delivered there to the listener set through setListener. Messages to the client are queued on
 * SharedGLQueue, whose task calls the native send method. setGHandler can replace the handler used
 * for later posts.
 */
package kr.co.sysavan.cocos2dx.common;

import android.os.Handler;
import android.os.Looper;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class HostClientProxy {
    public static final HostClientProxy INSTANCE = new HostClientProxy();
    private static OnMessageFromClientListener clientListener;
    private static Handler gHandler = new Handler(Looper.getMainLooper());

    public static void onMessageFromClient(final String key, final String msg) {
        gHandler.post(() -> {
            // The listener is read when the posted task runs, not when the message arrives; if
            // none is set by then, the message is dropped.
            OnMessageFromClientListener onMessageFromClientListener = clientListener;
            if (onMessageFromClientListener != null) {
                onMessageFromClientListener.onMessageFromClient(key, msg);
            }
        });
    }

    public static void sendMessageToClient(final String key, final String msg) {
        SharedGLQueue.INSTANCE.enqueue(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                INSTANCE.nativeSendMessageToClient(key, msg);
                return Unit.INSTANCE;
            }
        });
    }

    private native void nativeSendMessageToClient(String key, String msg);

    private HostClientProxy() {
    }

    public final Handler getGHandler() {
        return gHandler;
    }

    public final void setGHandler(Handler handler) {
        gHandler = handler;
    }

    public final void setListener(OnMessageFromClientListener onMessageFromClientListener) {
        clientListener = onMessageFromClientListener;
    }

    public interface OnMessageFromClientListener {
        void onMessageFromClient(String key, String msg);
    }
}

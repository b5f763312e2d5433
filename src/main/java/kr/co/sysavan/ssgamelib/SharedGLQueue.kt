package kr.co.sysavan.ssgamelib

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.cocos2dx.lib.Cocos2dxActivity

object SharedGLQueue {
    /**
     * Posts the action to the Cocos2dx GL thread. If there is no current activity, the action is
     * dropped without running.
     */
    fun enqueue(action: () -> Unit) {
        Cocos2dxActivity.getActivity()?.runOnGLThread { action() }
    }

    /**
     * Suspends the caller until the action has run on the GL thread, then resumes it with the
     * action's result. If enqueue drops the action, the caller is never resumed. If the action
     * throws, the caller stays suspended too.
     */
    suspend fun <T> execute(action: () -> T): T = suspendCoroutine { continuation ->
        enqueue { continuation.resume(action()) }
    }
}

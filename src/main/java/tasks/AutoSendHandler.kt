package tasks

import androidx.lifecycle.ProcessLifecycleOwner
import kr.co.sysavan.ssweblog.AutoLogManager
import kr.co.sysavan.ssweblog.SSWebLog

/**
 * Starts the automatic logs: AutoLogManager follows the process lifecycle from now on (ubid,
 * start_app and foreground time). Runs on the main thread, as the startup initializer does.
 */
class AutoSendHandler(private val webLog: SSWebLog) : () -> Unit {
    override fun invoke() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(AutoLogManager.INSTANCE)
    }
}

package app.logging

import kr.co.sysavan.ssweblog.SSWebLog

// Suspends until the pending logs have been sent to the server.
suspend fun sendLogsCoroutine() {
    // Exceptions from sending are not caught here; they reach the caller.
    SSWebLog.sendLogs()
}

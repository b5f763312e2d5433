/*
 * Wraps a push-endpoint registration in a suspend block and runs it. The run skips when the CMS id
 * is blank, builds the register body, posts it as JSON to the push server's v3 endpoint path, and
 * only then records sync times. Every throwable is caught and logged, so callers never see a
 * failure, and the timestamps stay unchanged whenever the post fails.
 */
package app.push

import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sspush.SSPush

/** The registration as a block for the single actor ([kr.co.sysavan.sscore.launchPending]). */
fun SendToServerContinuation(appId: String, userId: String, updateSession: Boolean): suspend () -> Unit =
    { sendToSSPushServer(appId, userId, updateSession) }

private suspend fun sendToSSPushServer(appId: String, userId: String, updateSession: Boolean) {
        try {
            // Nothing is registered while the CMS id is blank
            if (SSCore.cmsId.isBlank()) {
                return
            }

            val registerEndpointBody = PushRegistrar.buildRegisterBody(appId, userId, updateSession)
            val registerEndpointBodyJson = registerEndpointBody.toJson().toString(1)
            SSPush.logger.verbose(
                "registerEndpointBody" +
                        "\n$registerEndpointBodyJson"
            )

            httpPost(
                SSAppHolder.sharedWorker,
                SSPush.config.baseUrl + "/api/v3/endpoint/",
                registerEndpointBodyJson
            ).apply {
                // If this throws, both timestamp writes below are skipped and the catch only logs
                // the error.
                checkThrowHttpStatusError()
                SSPush.logger.debug("sendToSSPushServer request success. updateSessionTime:$updateSession")
            }

            PrefsStore.lastSyncTime.set(System.currentTimeMillis())
            // Every success updates the last sync time, but the full-sync time moves only for
            // session-updating registrations.
            if (updateSession) {
                PrefsStore.lastFullSyncTime.set(System.currentTimeMillis())
            }
        } catch (t: Throwable) {
            SSPush.logger.error("sendToSSPushServer request failed. $t")
        }
    }

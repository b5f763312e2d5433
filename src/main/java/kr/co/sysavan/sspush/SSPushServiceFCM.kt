package kr.co.sysavan.sspush

import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.push.PushExtInfo
import app.push.SSPushMsgHandler
import java.util.Random

class SSPushServiceFCM : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val notification: RemoteMessage.Notification? = message.notification

        val msg: PushExtInfo

        val jsonStr = message.data.getOrDefault("sspush_json", null)
        // A non-blank "sspush_json" data value takes precedence over the notification payload.
        if (jsonStr != null && !jsonStr.isBlank()) {
            // FCM 에서 커스텀 json 으로 payload 를 전달한 경우
            msg = PushExtInfo.PushExtInfoParser.parse(jsonStr) ?: return
        } else {
            // FCM 에서 기본 UI 로 구성한 메시지를 전달한 경우
            if (notification == null) return

            // Missing notification fields become empty strings; mask 1440 leaves plan id,
            // language, method and linked popup prefix empty.
            msg = PushExtInfo(
                /* imageUrl = */ notification.imageUrl?.toString() ?: "",
                /* title = */ notification.title ?: "",
                /* message = */ notification.body ?: "",
                /* campaignId = */ message.messageId ?: "",
                1440
            )
        }

        val data = Bundle()
        // Every data pair is passed on as a string extra, including "sspush_json" when present.
        for ((key, value) in message.data) {
            data.putString(key, value)
        }

        // shows the notification on the IO dispatcher and waits until it is done
        runBlocking(Dispatchers.IO) {
            // Each message gets a random id, which may be negative, so notifications only replace
            // each other when ids collide.
            val notificationID = Random().nextInt()
            SSPushMsgHandler.buildAndShowNotification(msg, notificationID, data)
        }
    }

    override fun onNewToken(token: String) {
        SSPush_FCM.logger.value.debug("onNewToken()")
        SSPush_FCM().fetchToken(token)
    }
}

/*
 * Waits one second, then sends "_moreapps_entered" to HostClientProxy with no message.
 */
package kr.co.sysavan.cocos2dx.common

import kotlinx.coroutines.delay

internal suspend fun moreAppsDelayTask() {
    delay(1000)
    HostClientProxy.onMessageFromClient("_moreapps_entered", null)
}

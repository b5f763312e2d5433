package kr.co.sysavan

import java.util.Hashtable
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage
import org.cocos2dx.lib.Cocos2dxActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S14 (Kakao half): the legacy Kakao bridge against the Kakao SDK stand-in, which has no signed-in account. */
@RunWith(RobolectricTestRunner::class)
class SSGameKakaoTest {
    @Test
    fun aLoginFromTheEngineIsCancelledByTheSignedOutSdkAndTheEngineHearsIt() {
        val activity = startEngineHost()
        // what the old engine handed in before its first request
        SSGameKakao.setActivity(activity)
        SSGameKakao.setQueueMessage(CommonGLQueueMessage { Cocos2dxActivity.getActivity()!!.runOnGLThread(it) })
        SSGameKakao.init("project", "app", "key")
        SSGameKakao.request(`SSGameKakao$SSGameKakaoProtocol$PT`.Login.ordinal, "")
        idleMain()
        assertEquals(listOf(listOf("1", "false", "-500", "login cancelled", """{"message":"login cancelled"}""")),
            engineCalls("SSGameKakao.onSSGameKakaoResponse"))
        assertFalse(SSGameKakao.isLoggedIn())
    }

    @Test
    fun infoIsKeptEncryptedAndResponseIdsBecomeStrings() {
        val info = Hashtable<Int, Any>()
        SSGameKakao.setEncryptVal(7, JSONObject("""{"user_id":12345}"""), info)
        assertNotEquals("""{"user_id":12345}""", info[7])
        assertEquals("""{"user_id":12345}""", SSGameKakao.getDecryptVal(7, info))

        val user = SSGameKakao.fixKTJson(`SSGameKakao$SSGameKakaoProtocol$PT`.LocalUser.ordinal, JSONObject("""{"user_id":12345}"""))
        assertEquals("12345", user.get("user_id"))
    }
}

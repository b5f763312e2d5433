/*
 * Checks the legacy bridge with an SDK that has no signed-in account. A login from the engine ends
 * cancelled and the engine hears the failure. Stored info is kept encrypted, and numeric ids in
 * responses come back as strings.
 */
package kr.co.sysavan

import java.util.Hashtable
import kr.co.sysavan.phonicsiap.GameActivity
import kr.co.sysavan.phonicsiap.MainApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** S14 (Kakao half): the legacy Kakao bridge against the Kakao SDK stand-in, which has no signed-in account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class SSGameKakaoTest {
    @Test
    fun aLoginFromTheEngineIsCancelledByTheSignedOutSdkAndTheEngineHearsIt() {
        // the game activity hands the bridge itself
        Robolectric.buildActivity(GameActivity::class.java).setup()
        // The game activity built above hands the bridge itself, so init and request run against
        // that activity.
        SSGameKakao.init("project", "app", "key")
        // The request type is chosen by the protocol enum's ordinal. The empty string is its
        // argument.
        SSGameKakao.request(`SSGameKakao$SSGameKakaoProtocol$PT`.Login.ordinal, "")
        idleMain()
        // One response call: code 1, failure, -500, the message, and the message again as JSON.
        assertEquals(listOf(listOf("1", "false", "-500", "login cancelled", """{"message":"login cancelled"}""")),
            engineCalls("SSGameKakao.onSSGameKakaoResponse"))
        assertFalse(SSGameKakao.isLoggedIn())
    }

    @Test
    fun infoIsKeptEncryptedAndResponseIdsBecomeStrings() {
        val info = Hashtable<Int, Any>()
        // The value stored under key 7 differs from the JSON text, and getDecryptVal turns it back
        // into that text.
        SSGameKakao.setEncryptVal(7, JSONObject("""{"user_id":12345}"""), info)
        assertNotEquals("""{"user_id":12345}""", info[7])
        assertEquals("""{"user_id":12345}""", SSGameKakao.getDecryptVal(7, info))

        // The numeric user_id in a LocalUser response becomes the string "12345".
        val user = SSGameKakao.fixKTJson(`SSGameKakao$SSGameKakaoProtocol$PT`.LocalUser.ordinal, JSONObject("""{"user_id":12345}"""))
        assertEquals("12345", user.get("user_id"))
    }
}

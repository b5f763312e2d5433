package kr.co.sysavan.phonicsiap

import org.cocos2dx.lib.Cocos2dxEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The start's servers at the code's own addresses, and the device's browser handing the sign-in back to the app. */
@RunWith(GameStartRunner::class)
@Config(application = MainApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GameStartTest {
    private val host = GameHost().launch()

    /**
     * For each recorded call to the named function, returns its remaining items, oldest first.
     */
    private fun engine(function: String) = Cocos2dxEngine.received().filter { it[0] == function }.map { it.drop(1) }

    private fun settleUntil(done: () -> Boolean) {
        // Settles up to 60 times; once done() holds, the remaining rounds do nothing.
        repeat(60) { if (!done()) host.settle() }
    }

    @Test
    fun patcherStartReachesThePatchServer() {
        host.play("call SSGamePatcher initPatcher phonicsiap_googlemarket kr.co.sysavan.phonicsiap_android_googlemarket")
        settleUntil { engine("SSGamePatcher.onPatchComplete").isNotEmpty() }
        assertTrue(engine("SSGamePatcher.onCheckToBeUpdatedFile").single()[0].contains("words"))
        assertEquals(1, engine("SSGamePatcher.onPatchComplete").size)
    }

    @Test
    fun signInFromTheEngineComesBackFromTheBrowser() {
        host.play("call MembershipProxy login")
        val replies = { engine("HostClientProxy.nativeSendMessageToClient") }
        settleUntil { replies().size >= 2 }
        // Order matters here: the login result must come before the authorization check.
        assertEquals(listOf(listOf("login_result", "success"), listOf("checkAuthorized_result", "true")), replies().take(2))
    }
}

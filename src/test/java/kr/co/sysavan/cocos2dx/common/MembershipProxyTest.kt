package kr.co.sysavan.cocos2dx.common

import android.app.Activity
import app.alvalin.installBrowser
import app.alvalin.startPid
import kr.co.sysavan.EngineHostActivity
import kr.co.sysavan.engineCalls
import kr.co.sysavan.idleMain
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import kr.co.sysavan.sscore.SSCore
import org.cocos2dx.lib.Cocos2dxEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MembershipProxyTest {

    /** The game screen registers the launchers while it is created, as SSGameLibActivity does. */
    private fun startGame(): EngineHostActivity {
        SSCore.initFromApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(EngineHostActivity::class.java).create()
        MembershipProxy.registerMembershipProxyLaunchers(controller.get())
        return controller.start().resume().visible().get().also { Cocos2dxEngine.clear() }
    }

    @Test
    fun loginLeftInTheBrowserAnswersCancel() {
        startPid()
        installBrowser()
        val game = startGame()

        MembershipProxy.login()
        val signIn = shadowOf(game).nextStartedActivityForResult
        assertEquals(PIDManagementActivity::class.java.name, signIn.intent.component!!.className)
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
            net.openid.appauth.AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent())
        idleMain()

        assertEquals(listOf(listOf("login_result", "cancel"), listOf("checkAuthorized_result", "false")),
            engineCalls("HostClientProxy.nativeSendMessageToClient"))
    }
}

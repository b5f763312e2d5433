package kr.co.sysavan.cocos2dx.common

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import app.alvalin.PinkfongID
import java.lang.ref.WeakReference
import kr.co.sysavan.pinkfongid.PIDLocalWebBrowser
import kr.co.sysavan.pinkfongid.PinkfongIDActivityResultLauncher
import kr.co.sysavan.pinkfongid.membership.MembershipActivityResultLauncher
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams
import membership.MembershipInitializer

/**
 * The engine's way to the PinkfongID account and the membership: login, profile, membership page,
 * purchase, sync and owned items. Answers go back through HostClientProxy.sendMessageToClient as
 * "<call>_result" messages.
 */
object MembershipProxy {
    private var activity = WeakReference<Activity>(null)
    private var login: PinkfongIDActivityResultLauncher.Login? = null
    private var profile: PinkfongIDActivityResultLauncher.ShowProfile? = null
    private var membershipPage: MembershipActivityResultLauncher.MembershipPage? = null

    /** Called by the game activity before it starts: the launchers register in its onCreate. */
    @JvmStatic
    fun registerMembershipProxyLaunchers(activity: ComponentActivity) {
        this.activity = WeakReference(activity)
        val registry = activity.activityResultRegistry
        login = PinkfongIDActivityResultLauncher.Login(registry).also { activity.lifecycle.addObserver(it) }
        profile = PinkfongIDActivityResultLauncher.ShowProfile(registry).also { activity.lifecycle.addObserver(it) }
        membershipPage = MembershipActivityResultLauncher.MembershipPage(registry).also { activity.lifecycle.addObserver(it) }
    }

    @JvmStatic
    fun login() {
        login?.launcher?.launch(PinkfongID.createSignInIntent(false))
    }

    @JvmStatic
    fun showProfile() {
        val context = activity.get() ?: return
        profile?.launcher?.launch(
            Intent(Intent.ACTION_VIEW, PinkfongID.pidConfig.profileUri).setClass(context, PIDLocalWebBrowser::class.java)
        )
    }

    @JvmStatic
    fun showMembershipPage() {
        membershipPage?.launchProductActivity(null)
    }

    /** Buys sku (a subscription when subs is true) from the store; answers "purchase_result". */
    @JvmStatic
    fun purchase(sku: String, subs: Boolean) {
        val activity = activity.get() ?: return
        val callback = { result: Result<List<String>> -> reply("purchase_result", result) }
        val params = if (subs) {
            PurchaseParams.Google.Subs(PurchaseParams.Google.Subs.Builder(activity).apply {
                setSku(sku)
                setCallback(callback)
            })
        } else {
            PurchaseParams.Google.NonConsume(PurchaseParams.Google.NonConsume.Builder(activity).apply {
                setSku(sku)
                setCallback(callback)
            })
        }
        MembershipInitializer.membershipUseCase.purchase(params)
    }

    /** Restores and registers the store receipts; answers "syncOwnedItems_result" unless silent. */
    @JvmStatic
    fun syncOwnedItems(notify: Boolean) {
        MembershipInitializer.membershipUseCase.sync(SyncParams(SyncParams.Builder().apply {
            setCallback { result: Result<List<String>> -> if (notify) reply("syncOwnedItems_result", result) }
        }))
    }

    /** The owned SKU ids, comma separated. */
    @JvmStatic
    fun getOwnedItems(): String = MembershipInitializer.membershipUseCase.ownedItemIds.joinToString(",")

    @JvmStatic
    fun logout() {
        PinkfongID.logoutAsync(true) { }
    }

    /** Tells the engine whether a PinkfongID account is signed in: "checkAuthorized_result". */
    @JvmStatic
    fun checkAuthorized() {
        HostClientProxy.sendMessageToClient("checkAuthorized_result", PinkfongID.isLoggedIn.toString())
    }

    private fun reply(key: String, result: Result<List<String>>) {
        HostClientProxy.sendMessageToClient(
            key,
            when (result) {
                is Result.Success -> result.data.joinToString(",")
                is Result.Error -> "error:${result.error.name}"
            }
        )
    }

    /** The login launcher's answer: "login_result" success, cancel or failure, then the account state. */
    object AuthResultHandler : (PinkfongID.AuthFailure) -> Unit {
        override fun invoke(result: PinkfongID.AuthFailure) {
            HostClientProxy.sendMessageToClient(
                "login_result",
                when {
                    result.isSuccess -> "success"
                    result.isCancelled -> "cancel"
                    else -> "fail"
                }
            )
            if (result.isSuccess) syncOwnedItems(true)
            checkAuthorized()
        }
    }

    /** The profile screen returns nothing. */
    object NoOp : () -> Unit {
        override fun invoke() {}
    }
}

/** After the membership page closes, the owned items are synced and sent to the engine. */
object SyncOwnedItemsAction : () -> Unit {
    override fun invoke() {
        MembershipProxy.syncOwnedItems(true)
    }
}

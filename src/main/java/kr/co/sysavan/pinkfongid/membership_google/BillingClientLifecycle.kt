/*
 * Ties a Google Play billing client to an Android lifecycle: it is built and connected on create,
 * reconnected on resume or after a disconnect with a doubling delay, and ended on destroy.
 * Purchase updates and purchase queries go through one filter. That filter verifies each
 * purchase's signature against an RSA public key and consumes the token of every verified,
 * purchased, unacknowledged purchase on a background scope. A caller of launchBillingFlow suspends
 * on a channel until onPurchasesUpdated sends the result. onCreate must run before any other
 * member, because the client is only assigned there.
 */
package kr.co.sysavan.pinkfongid.membership_google

import android.app.Activity
import android.app.Application
import android.util.Base64
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResult
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import membership.BASE_64_ENCODED_PUBLIC_KEY
import membership.PurchaseResult
import kr.co.sysavan.sscore.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import kotlin.math.min

/**
 * Acts as lifecycle observer, purchase listener and connection listener at once, so the same
 * object is passed to the builder and to startConnection.
 */
class BillingClientLifecycle(private val application: Application) :
    DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    companion object {
        @JvmField
        @Volatile
        var instance: BillingClientLifecycle? = null
    }

    /**
     * Assigned only in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * SupervisorJob keeps one failed consume or query from cancelling the others; after onDestroy
     * cancels this scope, later launches do not run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Backoff for reconnects, reset to 1000 on successful setup. Successive disconnects wait 1000,
     * 2000, 4000, 8000, 16000, then 32000 ms from then on.
     */
    private var reconnectDelayMs = 1000L

    /**
     * Rendezvous channel with no buffer: trySend succeeds only while a launchBillingFlow caller is
     * suspended in receive, otherwise the result is dropped.
     */
    private val purchaseFlow = Channel<PurchaseResult>()

    override fun onCreate(owner: LifecycleOwner) {
        // Registering this as listener routes every purchase result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        connect()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancels pending reconnect and consume coroutines before the connection is closed.
        scope.cancel()
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // CONNECTING and CONNECTED states are skipped so startConnection is not called while an
        // attempt is already under way.
        if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            connect()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val response = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        runCatching { Logger.getLogger("Membership").debug("onBillingSetupFinished: $response $debugMessage") }
        // Only a successful setup resets the backoff and reconciles purchases already owned; other
        // codes are only logged.
        if (response ==  BillingClient.BillingResponseCode.OK) {
            reconnectDelayMs = 1000L
            scope.launch {
                queryPurchasesAndAcknowledge()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        runCatching { Logger.getLogger("Membership").debug("onBillingServiceDisconnected") }
        // Waits the current backoff and then reconnects only if the process is at least STARTED.
        // Otherwise it gives up, and onResume can retry later.
        scope.launch(Dispatchers.Main) {
            delay(reconnectDelayMs)
            if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return@launch
            }
            // Doubles before connecting, so the next disconnect waits longer, capped at 32000 ms.
            reconnectDelayMs = min(32000L, reconnectDelayMs * 2)
            connect()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val response =  billingResult.responseCode
        val debugMessage =  billingResult.debugMessage

        runCatching { Logger.getLogger("Membership").debug("onPurchasesUpdated: $response $debugMessage") }

        // Purchases are checked and consumed only on OK, but the result is always sent so a
        // waiting caller also sees cancellations and errors.
        if (response == BillingClient.BillingResponseCode.OK) {
            acknowledgePurchases(purchases)
        }
        purchaseFlow.trySend(PurchaseResult(billingResult, purchases))
    }

    /**
     * Despite the name, this consumes rather than acknowledges. It returns at once, and
     * consumption runs later in the scope with its results ignored.
     */
    fun acknowledgePurchases(purchases: MutableList<Purchase>?) {
        runCatching { Logger.getLogger("Membership").debug("acknowledgePurchase: ${purchases?.size} purchase(s)") }

        if (purchases.isNullOrEmpty()) {
            runCatching { Logger.getLogger("Membership").debug("onPurchasesUpdated: null purchase list") }
            return
        }

        val validationResults = purchases.filter { purchase ->
            var isValid = false
            // Pending or other states skip verification and stay invalid.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                val originalJson = purchase.originalJson
                val signature = purchase.signature
                val base64Key = BASE_64_ENCODED_PUBLIC_KEY

                // Any empty input rejects this purchase without throwing.
                if (originalJson.isEmpty() || base64Key.isEmpty() || signature.isEmpty()) {
                    Log.w("IABUtil/Security", "Purchase verification failed: missing data.")
                    isValid = false
                } else {
                    // The key is decoded and parsed again for every purchase; an invalid key spec
                    // is rethrown as IOException and leaves the whole method.
                    val key: PublicKey = try {
                        val decodedKey = Base64.decode(base64Key, Base64.DEFAULT)
                        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
                    } catch (e: NoSuchAlgorithmException) {
                        throw RuntimeException(e)
                    } catch (e: InvalidKeySpecException) {
                        val message = "Invalid key specification: $e"
                        Log.w("IABUtil/Security", message)
                        throw IOException(message)
                    }
                    // Checks the purchase signature against the app's RSA public key
                    isValid = run {
                        // A malformed Base64 signature rejects only this purchase.
                        val signatureBytes = try {
                            Base64.decode(signature, Base64.DEFAULT)
                        } catch (e: IllegalArgumentException) {
                            Log.w("IABUtil/Security", "Base64 decoding failed.")
                            return@run false
                        }
                        try {
                            // Verifies SHA1withRSA over the UTF-8 bytes of the purchase JSON.
                            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
                            signatureAlgorithm.initVerify(key)
                            signatureAlgorithm.update(originalJson.toByteArray(Charsets.UTF_8))
                            if (!signatureAlgorithm.verify(signatureBytes)) {
                                Log.w("IABUtil/Security", "Signature verification failed...")
                                return@run false
                            }
                            true
                        } catch (e: NoSuchAlgorithmException) {
                            throw RuntimeException(e)
                        } catch (e: InvalidKeyException) {
                            Log.w("IABUtil/Security", "Invalid key specification.")
                            false
                        } catch (e: SignatureException) {
                            Log.w("IABUtil/Security", "Signature exception.")
                            false
                        }
                    }
                }
            }

            // Of the verified purchases, keeps only those not yet acknowledged.
            isValid && purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged // MEMO: 성공 + 필요하면 인증
        }

        val consumeTokens = validationResults.map { it.purchaseToken }

        // Consumes tokens one after another in a single coroutine.
        if (consumeTokens.isNotEmpty()) {
            scope.launch {
                consumeTokens.forEach { token -> consumePurchase(token) }
            }
        }
    }

    /**
     * Returns true when a connection attempt was started and false when already ready; the outcome
     * arrives later via onBillingSetupFinished or onBillingServiceDisconnected.
     */
    fun connect(): Boolean {
        runCatching { Logger.getLogger("Membership").debug("connectToPlayBillingService") }

        if (!billingClient.isReady) {
            billingClient.startConnection(this@BillingClientLifecycle)

            return true
        }

        return false
    }

    suspend fun consumeWith(sku: String): ConsumeResult? {
        // Returns null when the client is not ready, when no query succeeded, or when no in-app
        // purchase lists the sku.
        val purchases = queryPurchasesAndAcknowledge() ?: return null
        val token = purchases[BillingClient.ProductType.INAPP]?.purchasesList
            ?.find { it.skus.contains(sku) }
            ?.purchaseToken ?: return null
        return consumePurchase(token)
    }

    /**
     * The immediate launch response is only logged, and a not-ready client does not stop the
     * launch. The returned value is whatever onPurchasesUpdated sends next.
     */
    suspend fun launchBillingFlow(activity: Activity, params: BillingFlowParams): PurchaseResult {
        runCatching { Logger.getLogger("Membership").debug("launchBillingFlow start") }

        if (!billingClient.isReady) {
            runCatching { Logger.getLogger("Membership").debug("launchBillingFlow: BillingClient is not ready") }
        }

        val response = billingClient.launchBillingFlow(activity, params)

        runCatching { Logger.getLogger("Membership").debug("launchBillingFlow: BillingResponse ${response.responseCode} ${response.debugMessage}") }

        return purchaseFlow.receive()
    }

    /**
     * On SERVICE_DISCONNECTED this returns connect()'s value, so true means a reconnection attempt
     * began, not that subscriptions are confirmed.
     */
    fun isSubscriptionSupported(): Boolean {
        val response = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)

        when (response.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                return connect()
            }

            BillingClient.BillingResponseCode.OK -> {
                return true
            }

            else -> {
                runCatching { Logger.getLogger("Membership").debug("isSubscriptionSupported( } detail: ${response.debugMessage}") }
            }
        }
        return false
    }

    /**
     * In-app history is always queried; subscription history only when supported.
     */
    suspend fun queryPurchaseHistory(): HashMap<String, PurchaseHistoryResult> {
        val purchaseHistory = HashMap<String, PurchaseHistoryResult>()
        purchaseHistory[BillingClient.ProductType.INAPP] = billingClient.queryPurchaseHistory(BillingClient.ProductType.INAPP)

        if (isSubscriptionSupported()) {
            purchaseHistory[BillingClient.ProductType.SUBS] = billingClient.queryPurchaseHistory(BillingClient.ProductType.SUBS)
        }

        runCatching { Logger.getLogger("Membership").debug("full query purchase history $purchaseHistory") }

        return purchaseHistory
    }

    /**
     * Only results with response OK are stored, so the map can be empty or lack a product type.
     */
    suspend fun queryPurchases(): HashMap<String, PurchasesResult> {
        val purchases = HashMap<String, PurchasesResult>()

        val inappResult = billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP)
        if (inappResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases[BillingClient.ProductType.INAPP] = inappResult
        }

        if (isSubscriptionSupported()) {
            val subsResult = billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS)
            if (subsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchases[BillingClient.ProductType.SUBS] = subsResult
            }
        }

        return purchases
    }

    /**
     * Returns null when not ready or when no query succeeded. Otherwise it passes in-app and
     * subscription purchases together through acknowledgePurchases and returns the query map.
     */
    suspend fun queryPurchasesAndAcknowledge(): Map<String, PurchasesResult>? {
        return if (!billingClient.isReady) {
            null
        } else {
            val purchases = queryPurchases()
            if (purchases.isEmpty()) {
                null
            } else {
                val purchaseList = arrayListOf<Purchase>().apply {
                    purchases.values.forEach {
                        addAll(it.purchasesList)
                    }
                }
                if (purchaseList.isEmpty()) {
                    runCatching { Logger.getLogger("Membership").debug("queryPurchases: null purchase list") }
                }

                acknowledgePurchases(purchases = purchaseList)

                purchases
            }
        }
    }

    /**
     * Thin suspending wrapper around the billing client's SKU details query.
     */
    suspend fun querySkuDetails(skuParams: SkuDetailsParams): SkuDetailsResult {
        runCatching { Logger.getLogger("Membership").debug("querySkuDetails") }
        return billingClient.querySkuDetails(skuParams)
    }

    /**
     * Builds consume parameters from the token and suspends until the billing library returns its
     * ConsumeResult.
     */
    suspend fun consumePurchase(token: String) =
        billingClient.consumePurchase(ConsumeParams.newBuilder().setPurchaseToken(token).build())
}

/*
 * Hosts the Cocos2d-x game in a landscape activity, sets up AdMob for child-directed ads and loads
 * Firebase Remote Config when the activity is created. The game sends keyed messages to
 * onMessageFromClient, and the activity replies through HostClientProxy.sendMessageToClient using
 * the same key with a "_result" suffix. The fetch listener in onCreate sets fetchComplete, and a
 * "fetchRemoteConfig" request waits on it. "showInterstitial" reads and changes the ad state held
 * in admobHelper. onCreate must run before any message that uses admobHelper, because that
 * property is lateinit.
 */
package kr.co.sysavan.phonicsiap

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kr.co.sysavan.cocos2dx.common.HostClientProxy
import kr.co.sysavan.cocos2dx.common.SSGameLibActivity
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSInterProcessDataProvider
import org.cocos2dx.lib.Cocos2dxActivity
import org.json.JSONObject
import review.InAppReviewHelper

class GameActivity : SSGameLibActivity() {
    companion object {
        private val logger = Logger.LoggerHelper.getLogger {}

        init {
            // The native library is loaded once, when the companion object is initialized, so it
            // is ready before any instance runs.
            System.loadLibrary("cocos2dcpp")
        }
    }

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var admobHelper: AdmobHelper

    private val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    override fun getDesignedOrientation(): Cocos2dxActivity.DesignedOrientation =
        Cocos2dxActivity.DesignedOrientation.Landscape


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        admobHelper =
            AdmobHelper(this).apply {
                testDeviceIds.addAll(
                    listOf(
                        "6812708C91BF236E62E775BF68EBDA2D",
                        "31A074D2AF44E733E74F3C02B5C1CFF8",
                    ),
                )
            }

        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
            .apply {
                // The list gets two entries just above, so this call normally receives them.
                if (admobHelper.testDeviceIds.isNotEmpty()) {
                    setTestDeviceIds(admobHelper.testDeviceIds.toList())
                }
            }
            .build()

        // The configuration is set before initialize, so the first ad requests already carry the
        // child-directed tag.
        MobileAds.setRequestConfiguration(requestConfiguration)
        MobileAds.initialize(admobHelper.activity)

        lifecycleScope.launch {
            val isTestMode = withContext(Dispatchers.IO) {
                SSInterProcessDataProvider.queryTestModeJob()
            }

            // In test mode the minimum fetch interval drops to 120 seconds, so changed values can
            // be fetched again soon.
            if (isTestMode) {
                remoteConfig.setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(120).build(),
                )
            }

            remoteConfig.setDefaultsAsync(configDefaults)
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this@GameActivity) { task ->
                    if (isTestMode) {
                        logger.debug("remoteconfig fetchAndActivate: ${task.isSuccessful}", null)
                    }
                    // unblocks a pending "fetchRemoteConfig" request
                    fetchComplete.value = true
                }
        }
    }

    /**
     * This property initializer runs during construction, before onCreate. These defaults seed
     * Remote Config and also set which keys are reported back to the game, each read as a Long.
     */
    private val configDefaults: Map<String, Long> = mapOf(
        "ad_game_mincycle" to 2L,
        "ad_movie_mincycle" to 2L,
        "ad_writing_mincycle" to 2L,
        "ad_etc_mincycle" to 1L,
        "ad_etc_minseconds" to 60L,
        "ad_free_item_count" to 5L,
    )

    /**
     * Starts false and is only ever set to true, by the first completed fetch.
     */
    private val fetchComplete = MutableStateFlow(false)

    override fun onMessageFromClient(key: String, value: String?) {
        super.onMessageFromClient(key, value)

        when (key) {
            "preloadInterstitial" -> {
                admobHelper.preloadInterstitial()
            }
            "showInterstitial" -> {
                val admobHelper = admobHelper
                val sendInterstitialResult = { result: AdmobHelper.ShowResult ->
                    lifecycleScope.launchWhenResumed {
                        HostClientProxy.sendMessageToClient("showInterstitial_result", result.name)
                    }
                    Unit
                }
                (admobHelper.interstitialAd?.let { interstitialAd ->
                    if (admobHelper.isShowing) {
                        AdmobHelper.ShowResult.FailAlreadyShowing
                    } else {
                        // The ad is cleared before it is shown, so a second request during
                        // playback finds no ad and gets FailNotPreloaded, not a reuse.
                        admobHelper.interstitialAd = null
                        admobHelper.isShowing = true
                        interstitialAd.fullScreenContentCallback =
                            AdmobHelper.FullScreenCallback { result ->
                                admobHelper.isShowing = false
                                sendInterstitialResult(result)
                            }

                        interstitialAd.show(admobHelper.activity)
                        return
                    }
                } ?: run {
                    if (!admobHelper.loading) {
                        admobHelper.preloadInterstitial()
                    }

                    AdmobHelper.ShowResult.FailNotPreloaded
                }).let { sendInterstitialResult(it) }
            }
            "fetchRemoteConfig" -> {
                lifecycleScope.launch {
                    logger.debug("fetchRemoteConfig start", null)
                    // Waits at most 3000 ms. On timeout, complete is false and values come from
                    // whatever Remote Config holds at that point.
                    val complete = withTimeoutOrNull(3000) {
                        // waits until the first fetch has completed
                        fetchComplete.transformWhile {
                            emit(it)
                            !it
                        }.collect {}
                        true
                    } ?: false
                    logger.debug("fetchRemoteConfig fetchComplete $complete", null)
                    val result = ArrayList<String>().apply {
                        for (entry in configDefaults.entries) {
                            // A failed read falls back to the default. With only defaults, the
                            // reply is
                            // "ad_game_mincycle:2;ad_movie_mincycle:2;…;ad_free_item_count:5".
                            val value = runCatching { remoteConfig.getLong(entry.key) }.getOrDefault(entry.value)
                            logger.debug("remoteconfig: ${entry.key}:$value", null)
                            add("${entry.key}:$value")
                        }
                    }.joinToString(";")
                    HostClientProxy.sendMessageToClient("fetchRemoteConfig_result", result)
                }
            }
            "_moreapps_entered" -> {
                lifecycleScope.launch {
                    // Test mode is queried again for each request instead of being cached from
                    // onCreate.
                    val testMode = withContext(Dispatchers.IO) {
                        SSInterProcessDataProvider.queryTestModeJob()
                    }
                    InAppReviewHelper.showInAppReview(this@GameActivity, 3, testMode)
                }
            }
        }
    }

    override fun getEnvJson(): JSONObject {
        return super.getEnvJson().apply {
            put("is_ad_version", "true")
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Errors while parsing the URI are swallowed. Because contains is used, an action value
        // such as "xpurchaseopen" also matches.
        runCatching {
            val actionType = intent.data?.getQueryParameter("action")
            if (actionType?.contains("purchaseopen") == true) {
                HostClientProxy.sendMessageToClient("action", "purchaseopen")
            }
        }
        // Replacing the stored intent makes later getIntent calls return this one, not the launch
        // intent.
        setIntent(intent)
    }
}

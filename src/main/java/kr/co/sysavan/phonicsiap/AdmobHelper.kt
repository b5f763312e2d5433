/*
 * Loads one interstitial ad ahead of time and keeps it in interstitialAd; loading guards against
 * overlapping loads, and isShowing marks an ad that is on screen. FullScreenCallback turns the
 * ad's close or its failure to show into a ShowResult for the caller.
 */
package kr.co.sysavan.phonicsiap

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kr.co.sysavan.phonicsiap_android_googlemarket.R
import kr.co.sysavan.sscore.Logger

class AdmobHelper(val activity: Activity) {
    companion object {
        private val logger = Logger.LoggerHelper.getLogger {}
    }

    val testDeviceIds = mutableListOf<String>()

    var interstitialAd: InterstitialAd? = null

    @JvmField
    var isShowing = false

    var loading = false
        private set

    fun preloadInterstitial() {
        // A second call while a load is in flight returns at once; both load callbacks clear the
        // flag, so another preload can follow.
        if (loading) return
        loading = true
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial_unit_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    loading = false
                    // A freshly loaded ad replaces any ad already kept.
                    this@AdmobHelper.interstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    loading = false
                    logger.debug("interstitial load failed: ${loadAdError.message}")
                }
            })
    }

    /**
     * FullScreenCallback reports Success when the ad is dismissed and FailEtc when it fails to
     * show.
     */
    enum class ShowResult { Success, FailEtc, FailAlreadyShowing, FailNotPreloaded }

    class FullScreenCallback(private val onResult: (ShowResult) -> Unit) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            onResult(ShowResult.Success)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            onResult(ShowResult.FailEtc)
        }
    }
}

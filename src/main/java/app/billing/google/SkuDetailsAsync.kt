/*
 * Loads store details for the requested skus, converts them to the membership SkuDetail type and
 * reports them through the params callback. The query runs on the IO dispatcher. The callback runs
 * after control returns to the caller's context, which is the helper's Main scope when the job is
 * started by launchSkuDetails. Every path ends in at most one callback call.
 */
package app.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams

internal class SkuDetailsAsync(
    private val helper: GoogleBillingHelper,
    private val params: SkuDetailParams.Google,
) {
    suspend operator fun invoke() {
        val skuDetailsResult =
            withContext(Dispatchers.IO) {
                helper.lifecycle.querySkuDetails(SkuDetailsParams.newBuilder()
                    .setSkusList(ArrayList(params.skuList))
                    .setType(params.type)
                    .build())
            }
        // Every non-OK code is reported as InvalidItem, unlike helper.getSkuDetails, which
        // separates codes through toState. The return keeps the success path below from also
        // invoking the callback.
        if (skuDetailsResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK
        ) {
            params.callback?.invoke(Result.fromState(
                State.InvalidItem))
            return
        }
        // Each field is copied unchanged from the store's detail into the membership type, one
        // item per returned detail.
        val data = skuDetailsResult.skuDetailsList?.map {
            SkuDetail.Google(
                description = it.description,
                freeTrialPeriod = it.freeTrialPeriod,
                iconUrl = it.iconUrl,
                introductoryPrice = it.introductoryPrice,
                introductoryPriceAmountMicros = it.introductoryPriceAmountMicros,
                introductoryPriceCycles = it.introductoryPriceCycles,
                introductoryPricePeriod = it.introductoryPricePeriod,
                originalJson = it.originalJson,
                // Without "original_price", originalPrice repeats "price", so the two fields hold
                // the same value; originalPriceAmountMicros falls back to "price_amount_micros"
                // the same way.
                originalPrice = it.originalPrice,
                originalPriceAmountMicros = it.originalPriceAmountMicros,
                price = it.price,
                priceAmountMicros = it.priceAmountMicros,
                priceCurrencyCode = it.priceCurrencyCode,
                sku = it.sku,
                subscriptionPeriod = it.subscriptionPeriod,
                title = it.title,
                type = it.type
            )
        }

        // A null list becomes UnknownError. An empty list is still reported as a success with no
        // items.
        if (data == null) {
            params.callback?.invoke(Result.fromState(
                State.UnknownError))
        } else {
            params.callback?.invoke(Result.success(data))
        }
    }
}

package app.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams

/**
 * Fetches details for params.skuList and hands them to params.callback as SkuDetail.Google
 * entries.
 */
private class SkuDetailsAsync(
    private val helper: GoogleBillingHelper,
    private val params: SkuDetailParams.Google,
) {
    suspend operator fun invoke() {
        val skuDetailsResult =
            withContext(Dispatchers.IO) {
                // The query runs on Dispatchers.IO, and the callback runs back on the caller's
                // context once withContext returns.
                helper.lifecycle.querySkuDetails(SkuDetailsParams.newBuilder()
                    .setSkusList(ArrayList(params.skuList))
                    .setType(params.type)
                    .build())
            }
        // Every non-OK code, including USER_CANCELED and SERVICE_DISCONNECTED, is reported as
        // InvalidItem here, unlike GoogleBillingHelper.getSkuDetails, which maps it through
        // toState.
        if (skuDetailsResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK
        ) {
            params.callback?.invoke(Result.fromState(
                State.InvalidItem))
            return
        }
        val data = skuDetailsResult.skuDetails?.map {
            SkuDetail.Google(
                description = it.b.optString("description"),
                freeTrialPeriod = it.b.optString("freeTrialPeriod"),
                iconUrl = it.b.optString("iconUrl"),
                introductoryPrice = it.b.optString("introductoryPrice"),
                introductoryPriceAmountMicros = it.b.optLong(
                    "introductoryPriceAmountMicros"),
                introductoryPriceCycles = it.b.optInt("introductoryPriceCycles"),
                introductoryPricePeriod = it.b.optString("introductoryPricePeriod"),
                originalJson = it.originalJson,
                originalPrice = it.b.run {
                    // Without "original_price", originalPrice repeats "price", so the two fields
                    // hold the same value.
                    if (has("original_price")) {
                        optString(
                            "original_price")
                    } else {
                        optString("price")
                    }
                },
                originalPriceAmountMicros = it.b.run {
                    // In the same way, originalPriceAmountMicros falls back to
                    // "price_amount_micros" when "original_price_micros" is absent.
                    if (has("original_price_micros")) {
                        optLong(
                            "original_price_micros")
                    } else {
                        optLong(
                            "price_amount_micros")
                    }
                },
                price = it.b.optString("price"),
                priceAmountMicros = it.b.optLong("price_amount_micros"),
                priceCurrencyCode = it.b.optString("price_currency_code"),
                sku = it.b.optString("productId"),
                subscriptionPeriod = it.b.optString("subscriptionPeriod"),
                title = it.b.optString("title"),
                type = it.type
            )
        }

        // Null skuDetails on an OK response gives UnknownError, while an empty list still succeeds
        // with no entries.
        if (data == null) {
            params.callback?.invoke(Result.fromState(
                State.UnknownError))
        } else {
            params.callback?.invoke(Result.success(data))
        }
    }
}

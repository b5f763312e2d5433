/*
 * Price details per store: Google mirrors the Play detail fields, while Amazon keeps the SKU,
 * price and period, and sku is common to both. Each store's SubscriptionPeriod enum maps its own
 * period strings to month counts, and one private helper turns a count into an English label.
 */
package kr.co.sysavan.pinkfongid.membership.data

import android.content.Context

/** A store's price details of one SKU. */
sealed class SkuDetail {
    abstract val sku: String

    data class Google(
        val description: String,
        val freeTrialPeriod: String,
        val iconUrl: String,
        val introductoryPrice: String,
        val introductoryPriceAmountMicros: Long,
        val introductoryPriceCycles: Int,
        val introductoryPricePeriod: String,
        val originalJson: String,
        val originalPrice: String,
        val originalPriceAmountMicros: Long,
        val price: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        override val sku: String,
        val subscriptionPeriod: String?,
        val title: String,
        val type: String,
    ) : SkuDetail() {
        /** ISO 8601 periods of Play subscriptions. */
        enum class SubscriptionPeriod(val value: String, val months: Int) {
            /**
             * P1W carries 0 months, which the helper reads as a week.
             */
            P1W("P1W", 0), P1M("P1M", 1), P3M("P3M", 3), P6M("P6M", 6), P1Y("P1Y", 12);

            /**
             * The label comes from months alone: P3M gives "3 months", P1Y gives "year".
             */
            fun getLocalizedPeriod(context: Context, language: String?) = localizedPeriod(months)
        }
    }

    data class Amazon(override val sku: String, val price: String, val subscriptionPeriod: String?) : SkuDetail() {
        enum class SubscriptionPeriod(val value: String, val months: Int) {
            /**
             * Amazon's values are words rather than ISO codes, "Monthly" and "Annual", yet they
             * map to the same month counts.
             */
            P1M("Monthly", 1), P1Y("Annual", 12);

            fun getLocalizedPeriod(context: Context, language: String?) = localizedPeriod(months)
        }
    }
}

private fun localizedPeriod(months: Int) = when (months) {
    0 -> "week"
    1 -> "month"
    12 -> "year"
    else -> "$months months"
}

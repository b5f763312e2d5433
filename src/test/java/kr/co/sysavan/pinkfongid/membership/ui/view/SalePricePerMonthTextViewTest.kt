/*
 * Builds a SalePricePerMonthTextView for an interactive product whose sale detail carries a given
 * price, micros value and billing period, and checks the text it shows. Yearly prices are split
 * over 12 months, and a monthly price hides the view.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view

import android.view.View
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import membership.pricing.ProductState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SalePricePerMonthTextViewTest {
    private fun perMonth(micros: Long, price: String, period: String): SalePricePerMonthTextView {
        val product = Gson().fromJson("""{"type":"total-subs","inapp":{"inapp_id":"year"}}""", Product.Interactive::class.java)
        // The price string and micros fill both price slots, with USD as the currency and the
        // given period; the other fields are blank or zero.
        product.saleDetail = SkuDetail.Google(
            "", "", "", "", 0, 0, "", "{}", price, micros, price, micros, "USD", "year", period, "Year", "subs"
        )
        return SalePricePerMonthTextView(RuntimeEnvironment.getApplication(), null).apply {
            setProduct(ProductState.InteractiveState(product, true))
        }
    }

    @Test
    fun aYearlyPriceIsShownPerMonthWithItsCents() {
        // 59.99 / 12 = 4.999..., not 59 / 12
        assertEquals("$5/1month", perMonth(59_990_000, "$59.99", "P1Y").text.toString())
        // 19.99 / 12 = 1.6658... is shown as 1.67, while 4.999... in the line above is shown as 5,
        // with no trailing zeros.
        assertEquals("$1.67/1month", perMonth(19_990_000, "$19.99", "P1Y").text.toString())
    }

    @Test
    fun aMonthlyPriceHasNoPerMonthLine() {
        // INVISIBLE, not GONE, so the view keeps its space in the card.
        assertEquals(View.INVISIBLE, perMonth(4_990_000, "$4.99", "P1M").visibility)
    }
}

/*
 * Checks which PurchaseCheckResult InteractiveProductResolver returns for an interactive product.
 * The inputs are the product's type, subscription flags and purchase status, whether the user is
 * signed in, and the other products in the list. Products are built from JSON with Gson so that
 * each case sets only the fields it needs. The checked item is always appended to the list passed
 * with it.
 */
package membership.product

import com.google.gson.Gson
import kr.co.sysavan.pinkfongid.membership.data.Product
import membership.pricing.ProductState
import membership.pricing.PurchaseChecker.PurchaseCheckResult
import org.junit.Assert.assertEquals
import org.junit.Test

class InteractiveProductResolverTest {
    private val resolver = InteractiveProductResolver()

    /**
     * A null status writes a JSON null for purchase_status; any other status is quoted. The
     * inapp_id becomes "sku." plus the type, for example "sku.nc-item".
     */
    private fun product(type: String, subscribed: Boolean = false, currentId: Boolean = false, status: String? = null) =
        Gson().fromJson(
            """{"product_id":"p","type":"$type","is_subscribed":$subscribed,"is_binding_by_current_pid":$currentId,
               "purchase_status":${status?.let { "\"$it\"" }},"inapp":{"inapp_id":"sku.$type"}}""",
            Product.Interactive::class.java
        )

    /**
     * others + item puts the checked item last, and the list is copied into an ArrayList for the
     * resolver.
     */
    private fun check(item: Product.Interactive, loggedIn: Boolean = true, others: List<Product.Interactive> = emptyList()) =
        resolver.check(ProductState.InteractiveState(item, loggedIn), ArrayList(others + item))

    @Test
    fun ownedItemsCannotBeBoughtAgain() {
        val owned = product("nc-item", subscribed = true, currentId = true)
        // An item subscribed and bound to the current account is Impossible with
        // "already_purchased".
        assertEquals(PurchaseCheckResult.Impossible("already_purchased"), check(owned))
        // signed out, an owned item still counts as bought
        assertEquals(PurchaseCheckResult.Impossible("already_purchased"), check(owned, loggedIn = false))
    }

    @Test
    fun anItemOfAnotherAccountAsksForThatAccount() {
        val otherAccounts = product("nc-item", subscribed = true, currentId = false)
        // An item subscribed but not bound to the current account asks for a login with that
        // account.
        assertEquals(PurchaseCheckResult.Impossible("purchased_nc_item_by_other_pid_and_require_login"), check(otherAccounts))
    }

    @Test
    fun otherStoreAndScheduledProductsAreBlockedByTheirStatus() {
        // A purchase_status alone blocks the product, and its value is returned as the reason.
        assertEquals(
            PurchaseCheckResult.Impossible("subscribed_from_other_stores"),
            check(product("total-subs", status = "subscribed_from_other_stores"))
        )
        assertEquals(
            PurchaseCheckResult.Impossible("scheduled_for_sale"),
            check(product("nc-item", status = "scheduled_for_sale"))
        )
    }

    @Test
    fun aFreeSubscriptionNeedsASignIn() {
        val subscription = product("total-subs")
        // A plain subscription is Valid when signed in. Signed out, it is only a Warning, so the
        // purchase is flagged rather than blocked.
        assertEquals(PurchaseCheckResult.Valid.INSTANCE, check(subscription))
        assertEquals(PurchaseCheckResult.Warning("require_login_when_purchase_total_subs"), check(subscription, loggedIn = false))
    }

    @Test
    fun aSubscriptionOfAnotherAccountBlocksItsItems() {
        val othersSubscription = product("total-subs", subscribed = true, currentId = false)
        val item = product("nc-item")
        // Signed in, another account's subscription only warns. Signed out, the same case makes
        // the item Impossible.
        assertEquals(
            PurchaseCheckResult.Warning("subscribed_total_subs_by_other_pid_but_can_purchase"),
            check(item, others = listOf(othersSubscription))
        )
        assertEquals(
            PurchaseCheckResult.Impossible("subscribed_subs_total_by_other_pid_and_require_login"),
            check(item, loggedIn = false, others = listOf(othersSubscription))
        )
    }
}

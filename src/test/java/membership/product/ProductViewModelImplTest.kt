package membership.product

import android.os.Looper
import domain.MembershipApi
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductViewModelImplTest {
    /** A product server that is down. */
    private val serverDown = object : MembershipApi {
        override fun getToken(): String? = null
        override fun isPreLive() = false
        override fun setPreLive(enabled: Boolean) {}
        override suspend fun login(request: LoginRequest) {}
        override suspend fun fetchProductPage(): Result<ProductPage> = Result.Error(State.ServerError)
        override suspend fun refreshProductPage(): Result<ProductPage> = Result.Error(State.ServerError)
        override suspend fun purchaseProduct(request: PurchaseRequest): Result<*> = Result.Error(State.ServerError)
        override fun clearSession() {}
        override fun isGuest() = false
    }

    private fun ProductViewModelImpl.settle() {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (mutableFlag.value == false) return
            Thread.sleep(5)
        }
    }

    @Test
    fun aFailedSyncOffersTheNextAttemptUntilTheFifth() {
        val vm = ProductViewModelImpl(serverDown, InteractiveProductResolver())
        var gaveUp = false
        vm.mutableEvent.observeForever { gaveUp = true }
        for (attempt in 1..4) {
            vm.selectPage(attempt)
            vm.settle()
            assertEquals(kotlin.Pair(State.ServerError, attempt + 1), vm.mutableStateCode.value)
            assertFalse(gaveUp)
        }
        vm.mutableStateCode.value = null
        vm.selectPage(5)
        vm.settle()
        assertTrue(gaveUp)
        assertNull(vm.mutableStateCode.value)
    }
}

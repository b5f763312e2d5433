package billing

import kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle
import kr.co.sysavan.pinkfongid.membership_google.GoogleBillingManager
import kr.co.sysavan.sscore.SSAppHolder

/**
 * Play Billing at app start: the process-wide billing client that connects and sweeps purchases.
 */
object GoogleBilling {
    /**
     * The membership set-up normally made the client already (through GoogleBillingManager); this
     * makes it only when it did not, so calling it twice changes nothing.
     */
    @JvmStatic
    fun start() {
        if (BillingClientLifecycle.instance == null) {
            GoogleBillingManager(SSAppHolder.sharedApplication)
        }
    }
}

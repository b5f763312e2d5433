/*
 * Supplies the GoogleBillingManager class through the BillingManagerProvider interface, so callers
 * can get it from this provider without naming it themselves.
 */
package kr.co.sysavan.pinkfongid.membership;

import kr.co.sysavan.pinkfongid.membership_google.GoogleBillingManager;

import membership.BillingManagerProvider;

public final class Google implements BillingManagerProvider {
    public final Class<?> billingManagerClass = GoogleBillingManager.class;

    @Override
    public final Class<?> getBillingManagerClass() {
        return this.billingManagerClass;
    }
}

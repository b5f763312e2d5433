/*
 * Deferred action that, when invoked, asks the fragment's view model to request the purchase
 * captured at construction. Invoking it resolves the fragment's lazy view model, so the fragment
 * must be attached to an activity by then.
 */
package membership.product;

import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class PurchaseAction extends Lambda implements Function0 {
    public final membership.product.ProductFragment fragment;
    public final PurchaseRequest request;

    public PurchaseAction(membership.product.ProductFragment fragment, PurchaseRequest request) {
        super(0);
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        this.fragment.getViewModel().requestPurchase(this.request);
        return Unit.INSTANCE;
    }
}

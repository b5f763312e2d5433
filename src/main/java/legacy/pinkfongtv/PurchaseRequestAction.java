/*
 * A no-argument function that, when invoked, sends the captured PurchaseRequest to the fragment's
 * view model and returns Unit.
 */
package legacy.pinkfongtv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;

public final class PurchaseRequestAction extends Lambda implements Function0 {
  public final ProductFragment fragment;
  public final PurchaseRequest request;

  public PurchaseRequestAction(ProductFragment fragment, PurchaseRequest request) {
    super(0);
    this.fragment = fragment;
    this.request = request;
  }

  @Override
  public final Object invoke() {
    ProductFragment productFragment = fragment;
    int i = ProductFragment.DEFAULT_CODE;
    // The view model is resolved through the fragment at call time, so the fragment must be
    // attached if its lazy has not resolved yet.
    productFragment.getViewModel().requestPurchase(request);
    return Unit.INSTANCE;
  }
}

/*
 * Each change runs from Product to PurchaseRequest to action to BravaRelDialog. The dialog's first
 * callback invokes the action, while the second returns Unit without invoking it, so no request is
 * sent on that path.
 */
package app.membership;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import bravarel.BravaRelDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;
import membership.product.PurchaseAction;

/**
 * Observes the product chosen for purchase: builds its store request and sends it once the parental
 * gate is passed. Kind 4 serves the interactive product fragment, kind 5 the PTV one.
 */
public final class IndexedObserver implements Observer<Object> {
    public final int kind;
    public final Fragment fragment;

    public IndexedObserver(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        // Values that are not Products, including null, are ignored.
        if (!(value instanceof Product)) {
            return;
        }
        // requireActivity throws if the fragment is not attached when the value arrives.
        FragmentActivity activity = this.fragment.requireActivity();
        PurchaseRequest request = PurchaseRequest.Google.Companion.fromProduct(activity, (Product) value);
        // When fromProduct yields null, no dialog is shown.
        if (request == null) {
            return;
        }
        // Kind 5 casts the fragment to the PTV ProductFragment and every other kind to the
        // interactive one, so a fragment of the other type throws ClassCastException here.
        Function0<Object> action = this.kind == 5
                ? new legacy.pinkfongtv.PurchaseRequestAction((legacy.pinkfongtv.ProductFragment) this.fragment, request)
                : new PurchaseAction((membership.product.ProductFragment) this.fragment, request);
        new BravaRelDialog(activity, () -> {
            action.invoke();
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE).show();
    }
}

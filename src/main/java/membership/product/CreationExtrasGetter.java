package membership.product;

import androidx.fragment.app.Fragment;

import viewmodel.CreationExtras;

import wb.Function0;

import xb.Intrinsics;
import xb.Lambda;

/**
 * Supplies the hosting activity's default creation extras for building the view model. Throws when
 * the fragment is not attached.
 */
public final class CreationExtrasGetter extends Lambda implements Function0 {
    public final Fragment fragment;

    public CreationExtrasGetter(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        CreationExtras creationExtras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(creationExtras, "requireActivity().defaultViewModelCreationExtras");
        return creationExtras;
    }
}

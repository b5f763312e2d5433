/*
 * Creates the product-page view model for ViewModelProvider and passes the use case and the
 * purchase checker to its constructor.
 */
package pricing;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import domain.MembershipApi;
import membership.pricing.PurchaseChecker;

/**
 * Builds the product page's view model (interactive or PTV, as asked) from its use case and purchase check.
 */
public final class MembershipViewModelFactory implements ViewModelProvider.Factory {
    public final MembershipApi useCase;
    public final PurchaseChecker checker;

    public MembershipViewModelFactory(MembershipApi useCase, PurchaseChecker checker) {
        this.useCase = useCase;
        this.checker = checker;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Only the legacy PTV class is matched, by identity. Any other requested class gets the
        // membership ProductViewModelImpl, and cast throws ClassCastException if that is not the
        // requested type.
        if (modelClass == legacy.pinkfongtv.ProductViewModelImpl.class) {
            return modelClass.cast(new legacy.pinkfongtv.ProductViewModelImpl(this.useCase, this.checker));
        }
        return modelClass.cast(new membership.product.ProductViewModelImpl(this.useCase, this.checker));
    }
}

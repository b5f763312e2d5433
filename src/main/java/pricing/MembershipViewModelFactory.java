package pricing;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import domain.MembershipApi;
import membership.pricing.PurchaseChecker;

/**
 * Builds the product page's view model from its use case and purchase check.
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
        return modelClass.cast(new membership.product.ProductViewModelImpl(this.useCase, this.checker));
    }
}

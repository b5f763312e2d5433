package delegate;

import androidx.fragment.app.FragmentActivity;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import membership.pricing.MembershipViewModel;

/**
 * Signs in from a product page and resumes the purchase that asked for it once the sign-in
 * returns.
 */
public final class PurchaseFlowController {
    public static final int REQUEST_CODE_LOGIN = 7100;

    public final MembershipViewModel<?> viewModel;
    public FragmentActivity activity;
    /**
     * The sku of the product whose purchase waits for the sign-in; null when none does.
     */
    public String skuForLoginAfterPurchase;

    public PurchaseFlowController(MembershipViewModel<?> viewModel) {
        this.viewModel = viewModel;
    }

    public final void attach(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the sign-in; with a product, its purchase resumes afterwards.
     */
    public final void login(Product product) {
        InApp inApp = product != null ? product.getInApp() : null;
        this.skuForLoginAfterPurchase = inApp != null ? inApp.getSku() : null;
        this.viewModel.showDialog(this.activity, REQUEST_CODE_LOGIN);
    }

    /**
     * The sign-in returned: the page is reloaded and the waiting purchase checked again.
     */
    public final void onLoginResult() {
        String sku = this.skuForLoginAfterPurchase;
        this.skuForLoginAfterPurchase = null;
        if (sku != null) {
            this.viewModel.requestVerification(sku);
        } else {
            this.viewModel.refresh();
        }
    }
}

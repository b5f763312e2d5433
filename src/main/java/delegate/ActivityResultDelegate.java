/*
 * Forwards the product activity's result to PurchaseFlowController. The pending SKU is stored on
 * the controller, so this getter and setter share that field with it. Only the login request code
 * calls onLoginResult. resultCode and data are ignored, and any other request code is dropped.
 */
package delegate;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands the product activity's sign-in result to the purchase flow.
 */
public final class ActivityResultDelegate {
    public final PurchaseFlowController controller;

    public ActivityResultDelegate(PurchaseFlowController controller) {
        this.controller = controller;
    }

    public final String getSkuForLoginAfterPurchase() {
        return this.controller.skuForLoginAfterPurchase;
    }

    public final void setSkuForLoginAfterPurchase(String sku) {
        this.controller.skuForLoginAfterPurchase = sku;
    }

    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == PurchaseFlowController.REQUEST_CODE_LOGIN) {
            this.controller.onLoginResult();
        }
    }
}

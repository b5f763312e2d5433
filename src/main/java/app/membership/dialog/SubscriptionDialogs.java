/*
 * Shows the purchase-flow prompts and reports the user's choice back as a DialogResult. There are
 * three prompts: duplicate subscription, login required, and already subscribed. A caller wraps
 * its activity, the product and a result callback in DialogParams and passes them to one of the
 * show methods. Each show method builds a non-cancelable AlertDialog and gives both buttons
 * listener objects holding those same params. In the listeners shown, kind 1 means cancel with no
 * product and kind 2 means purchase with the params' product.
 */
package app.membership.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionDialogs {
    /**
     * Holds the input for one prompt. Context and product are checked non-null at construction.
     * The callback is not checked, but the listeners invoke it directly, so it must be set.
     */
    public static final class DialogParams {
        public final Context context;
        public final Product product;
        public final Function1<DialogResult, Unit> callback;

        public DialogParams(FragmentActivity context, Product product, Function1<DialogResult, Unit> callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(product, "product");
            this.context = context;
            this.product = product;
            this.callback = callback;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DialogParams)) {
                return false;
            }
            DialogParams params = (DialogParams) obj;
            Context context = this.context;
            Context context2 = params.context;
            // Equality requires the same context, an equal product and an equal callback, compared
            // in that order.
            if (!Intrinsics.areEqual(context, context2)) {
                return false;
            }
            Product product = this.product;
            Product product2 = params.product;
            if (!Intrinsics.areEqual(product, product2)) {
                return false;
            }
            Function1<DialogResult, Unit> function1 = this.callback;
            Function1<DialogResult, Unit> function12 = params.callback;
            if (!Intrinsics.areEqual(function1, function12)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return (((this.context.hashCode() * 31) + this.product.hashCode()) * 31) + this.callback.hashCode();
        }

        public final String toString() {
            return "Params(context=" + this.context + ", product=" + this.product + ", callback=" + this.callback + ")";
        }
    }

    /**
     * The outcome passed to the callback: kind tells what the user chose, and product is the item
     * involved, or null for a cancel.
     */
    public static final class DialogResult {
        public final int kind;
        public final Product product;

        /**
         * This constructor always throws, so every instance comes from the two-argument
         * constructor.
         */
        public DialogResult() {
            throw null;
        }

        public DialogResult(int kind, Product product) {
            // Kind 0 is rejected with a NullPointerException labelled "case". Any other int is
            // accepted, including values that toString cannot name.
            if (kind == 0) {
                throw new NullPointerException("case");
            }
            this.kind = kind;
            this.product = product;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DialogResult)) {
                return false;
            }
            DialogResult dialogResult = (DialogResult) obj;
            int i = this.kind;
            int kind = dialogResult.kind;
            if (i != kind) {
                return false;
            }
            Product product = this.product;
            Product product2 = dialogResult.product;
            if (!Intrinsics.areEqual(product, product2)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // For example, kind 1 with a null product hashes to 31, and kind 2 hashes to 62 plus
            // the product's hash.
            return (this.kind * 31) + (this.product == null ? 0 : this.product.hashCode());
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ReturnData(case=");
            // Kind 1 prints as Cancel and kind 2 as Purchase; every other kind prints as Login.
            sb.append(this.kind == 1 ? "Cancel" : this.kind == 2 ? "Purchase" : "Login");
            sb.append(", product=");
            sb.append(this.product);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * The duplicate-subscription prompt: cancel gives kind 1 with no product, and purchase gives
     * kind 2 with the product.
     */
    public static final void showDuplicateDialog(DialogParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.duplicate_subscribe);
        AlertDialog.Builder create = builder.setNegativeButton(R.string.membership_cancel_purchase, new DuplicateCancelListener(params)).setPositiveButton(R.string.membership_purchase, new DuplicateConfirmListener(params)).setCancelable(false);
        create.show();
    }

    /**
     * The login-required prompt. Both buttons' listeners receive these params, and the dialog
     * cannot be closed except through a button.
     */
    public static final void showLoginDialog(DialogParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.require_login_when_purchase_subs);
        AlertDialog.Builder create = builder.setNegativeButton(R.string.membership_cancel, new MultiActionClickListener(0, params)).setPositiveButton(R.string.membership_do_login, new ChoiceClickListener(0, params)).setCancelable(false);
        create.show();
    }

    /**
     * The already-subscribed prompt offers to cancel or to purchase anyway. Both buttons'
     * listeners receive these params.
     */
    public static final void showSubscribedDialog(DialogParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.subscribed_subs_but_can_purchase);
        AlertDialog.Builder create = builder.setNegativeButton(R.string.membership_cancel, new ActionClickListener(0, params)).setPositiveButton(R.string.membership_purchase, new ProductResultClickListener(params)).setCancelable(false);
        create.show();
    }
}

/*
 * Builds the simple membership alert dialogs. Each show method takes a DialogParams, sets one
 * message, one or two buttons and setCancelable(false), and shows the dialog at once. Every button
 * is wired to a listener that passes a DialogAction to params.callback and then dismisses the
 * dialog, so the caller learns the outcome only through that callback. The back button does not
 * close these dialogs, so they stay up until a button is pressed.
 */
package app.membership.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;



import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;


public final class MembershipDialogs {

    /**
     * Values a button can report: Confirm from the acknowledgement and cancel buttons, and Login
     * from the login button.
     */
    public enum DialogAction {
        Confirm,
        Login
    }

    /**
     * Everything one dialog needs: the context to show it in, the product involved, and the
     * callback for the chosen action.
     */
    public static final class DialogParams {
        public final Context context;
        public final Product product;
        public final Function1<DialogAction, Unit> callback;

        /**
         * context and product are null-checked here; the callback is not.
         */
        public DialogParams(FragmentActivity fragmentActivity, Product product2, Function1<DialogAction, Unit> dialogCallback) {
            Intrinsics.checkNotNullParameter(fragmentActivity, "context");
            Intrinsics.checkNotNullParameter(product2, "product");
            this.context = fragmentActivity;
            this.product = product2;
            this.callback = dialogCallback;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DialogParams)) {
                return false;
            }
            DialogParams dialogParams = (DialogParams) obj;
            if (!Intrinsics.areEqual((Object) this.context, (Object) dialogParams.context) || !Intrinsics.areEqual((Object) this.product, (Object) dialogParams.product) || !Intrinsics.areEqual((Object) this.callback, (Object) dialogParams.callback)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the three hashes with multiplier 31: (context*31 + product)*31 + callback,
            // so hashes 1, 2 and 3 give (31+2)*31+3 = 1026.
            return (((this.context.hashCode() * 31) + this.product.hashCode()) * 31) + this.callback.hashCode();
        }

        @Override
        public String toString() {
            return "Params(context=" + this.context + ", product=" + this.product + ", callback=" + this.callback + ")";
        }
    }

    public static void showLoginRequiredDialog(DialogParams dialogParams) {
        // One button, which reports Confirm through ConfirmAgreeListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogParams.context).setMessage(R.string.purchased_nc_item_by_other_pid_and_require_login).setNegativeButton(R.string.membership_confirm, new ConfirmAgreeListener(dialogParams)).setCancelable(false);
        builder.show();
    }

    public static void showSubscribedByOtherPidDialog(DialogParams dialogParams) {
        // One button, which reports Confirm through ConfirmYesListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogParams.context).setMessage(R.string.subscribed_subs_by_other_pid).setNegativeButton(R.string.membership_confirm, new ConfirmYesListener(dialogParams)).setCancelable(false);
        builder.show();
    }

    public static void showSubscribedLoginRequiredDialog(DialogParams dialogParams) {
        // Two buttons: cancel uses ChoiceClickListener kind 1 and so reports Confirm, while login
        // uses ActionClickListener kind 1 and reports Login. Both take the MembershipDialogs
        // branch because the kind is not 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogParams.context).setMessage(R.string.subscribed_subs_by_other_pid_and_require_login).setNegativeButton(R.string.membership_cancel, new ChoiceClickListener(1, dialogParams)).setPositiveButton(R.string.membership_do_login, new ActionClickListener(1, dialogParams)).setCancelable(false);
        builder.show();
    }

    public static void showNotSupportedCountryDialog(DialogParams dialogParams) {
        // One button, which reports Confirm through ConfirmOkListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogParams.context).setMessage(R.string.not_supported_country).setNegativeButton(R.string.membership_confirm, new ConfirmOkListener(dialogParams)).setCancelable(false);
        builder.show();
    }

    public static void showReadyForUpgradeDialog(DialogParams dialogParams) {
        // One button, which reports Confirm through ConfirmProceedListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogParams.context).setMessage(R.string.ready_for_down_up_grade).setNegativeButton(R.string.membership_confirm, new ConfirmProceedListener(dialogParams)).setCancelable(false);
        builder.show();
    }

    public static void showScheduledForSaleDialog(DialogParams dialogParams) {
        // One button, which reports Confirm through ConfirmAckListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogParams.context).setMessage(R.string.scheduled_for_sale).setNegativeButton(R.string.membership_confirm, new ConfirmAckListener(dialogParams)).setCancelable(false);
        builder.show();
    }
}

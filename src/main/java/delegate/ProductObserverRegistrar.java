/*
 * Connects MembershipViewModel's LiveData streams to the product activity, with every observer
 * tied to the activity's lifecycle. A product arrives on currentProduct, purchasedProduct or
 * pendingProduct. The two nested observers turn the first and the third into dialogs, whose
 * buttons come back through onDialogResult or onDialogAction and end in selectProduct (to buy) or
 * PurchaseFlowController.login (to sign in). Page sync failures arrive on stateCode and event as
 * retry or give-up dialogs, while flag, message and count drive the progress bar and toasts.
 * observeLoading looks up R.id.progress when it is called, so it must run after the content view
 * is set.
 */
package delegate;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.ads.util.ContextUtils;
import app.membership.dialog.ConfirmAcceptListener;
import app.membership.dialog.ConfirmCallbackListener;
import app.membership.dialog.ConfirmTapListener;
import app.membership.dialog.ErrorCancelListener;
import app.membership.dialog.MembershipDialogs;
import app.membership.dialog.MembershipErrorDialogs;
import app.membership.dialog.ActionClickListener;
import app.membership.dialog.ParamsConfirmListener;
import app.membership.dialog.PurchaseCancelListener;
import app.membership.dialog.PurchaseConfirmListener;
import app.membership.dialog.SubscriptionDialogs;
import kotlin.Pair;
import kotlin.Unit;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.ssgamelib.R;
import membership.MembershipInitializer;
import membership.pricing.MembershipViewModel;

/**
 * Binds the view model's one-shot events to the product activity: loading bar, toasts, the
 * purchase-check dialogs, the error and retry dialogs, and the purchase itself.
 */
public final class ProductObserverRegistrar {
    /**
     * This activity is both the lifecycle owner of every observer, so they stop at its
     * destruction, and the context for every dialog and toast.
     */
    public final FragmentActivity activity;
    public final MembershipViewModel<?> viewModel;
    /**
     * Receives the sign-in requests from the Login buttons.
     */
    public final PurchaseFlowController controller;

    public ProductObserverRegistrar(FragmentActivity activity, MembershipViewModel<?> viewModel, PurchaseFlowController controller) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.controller = controller;
    }

    /**
     * A product the check found purchasable with a warning: ask before buying.
     */
    public final void observeProducts() {
        // Each call registers a new observer instance, so calling this twice would show each
        // dialog twice.
        this.viewModel.currentProduct.observe(this.activity, new CurrentProductObserver(this));
    }

    /**
     * A product the check found purchasable: it goes to the purchase gate of the product page.
     */
    public final void observePurchaseResult() {
        // No dialog is shown: the product goes straight to selectProduct, the same call the
        // Purchase button of the warning dialogs makes.
        this.viewModel.purchasedProduct.observe(this.activity, (Observer<Object>) product -> this.viewModel.selectProduct((Product) product));
    }

    /**
     * A product the check found not purchasable: tell why.
     */
    public final void observeRestoreResult() {
        this.viewModel.pendingProduct.observe(this.activity, new PendingProductObserver(this));
    }

    /**
     * The page sync gave up after its last retry.
     */
    public final void observeLoginRequest() {
        // The event value is ignored. Any emission shows the RetryOver dialog with a null
        // callback, so no button on it starts another sync.
        this.viewModel.event.observe(this.activity, (Observer<Object>) value ->
                MembershipErrorDialogs.showStateDialog(new MembershipErrorDialogs.ErrorParams(this.activity, State.RetryOver, null)));
    }

    /**
     * A page sync failed: offer to retry it with the next attempt number.
     */
    public final void observeError() {
        // The pair is the failure state and the attempt number to use next. For example,
        // (ServerError, 3) shows the ServerError dialog, and Retry calls selectPage(3). Any other
        // action only closes the dialog.
        this.viewModel.stateCode.observe(this.activity, (Observer<Object>) value -> {
            Pair<State, Integer> stateCode = (Pair<State, Integer>) value;
            MembershipErrorDialogs.showStateDialog(new MembershipErrorDialogs.ErrorParams(this.activity, stateCode.getFirst(), action -> {
                if (action == MembershipErrorDialogs.ErrorAction.Retry) {
                    this.viewModel.selectPage(stateCode.getSecond());
                }
                return Unit.INSTANCE;
            }));
        });
    }

    public final void observeLoading() {
        // If the layout has no R.id.progress, this is null and the first flag change throws.
        ProgressBar progressBar = this.activity.findViewById(R.id.progress);
        // Any value except Boolean.TRUE, including null, hides the bar with GONE, so it also stops
        // taking up layout space.
        this.viewModel.flag.observe(this.activity, (Observer<Object>) loading ->
                progressBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
    }

    public final void observeToast() {
        // String.valueOf turns a null message into the text "null" instead of skipping the toast.
        this.viewModel.message.observe(this.activity, (Observer<Object>) message -> ContextUtils.showToast(this.activity, String.valueOf(message)));
        // The value is cast to Integer, so count must only ever carry Integer values.
        this.viewModel.count.observe(this.activity, (Observer<Object>) messageRes -> ContextUtils.showToast(this.activity, (Integer) messageRes));
    }

    /**
     * Buttons of the not-purchasable dialogs: Login signs in, Confirm only closes.
     */
    final Unit onDialogAction(MembershipDialogs.DialogAction action) {
        // Any other action, including Confirm, just lets the dialog close.
        if (action == MembershipDialogs.DialogAction.Login) {
            // No product is passed here, unlike the Login path in onDialogResult, which hands its
            // product to login.
            this.controller.login(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Buttons of the purchasable-with-warning dialogs: Purchase buys, Login signs in and then
     * resumes the purchase, Cancel only closes.
     */
    final Unit onDialogResult(SubscriptionDialogs.DialogResult result) {
        // Kind 2 buys, but only when a product is attached. Kind 3 passes the product to login
        // even when it is null. Any other kind only closes.
        if (result.kind == 2 && result.product != null) {
            this.viewModel.selectProduct(result.product);
        } else if (result.kind == 3) {
            this.controller.login(result.product);
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows one dialog for the status of a product the check found not purchasable. The state
     * checks run in a fixed priority, and the first one that holds wins.
     */
    public static final class PendingProductObserver implements Observer<Object> {
        public final ProductObserverRegistrar owner;

        public PendingProductObserver(ProductObserverRegistrar owner) {
            this.owner = owner;
        }

        @Override
        public void onChanged(Object value) {
            // The value must be a Product; anything else throws ClassCastException.
            Product clicked = (Product) value;
            // Every dialog built from these params sends its button presses to onDialogAction.
            MembershipDialogs.DialogParams params = new MembershipDialogs.DialogParams(this.owner.activity, clicked, this.owner::onDialogAction);
            Context context = params.context;
            if (clicked instanceof Product.Ptv) {
                Product.Ptv ptv = (Product.Ptv) clicked;
                // The label is shown before any check, so it appears even when no branch below
                // matches.
                ptv.showStatusLabel(context);
                // This chain has no final else, so a Ptv status that no check matches shows only
                // the label and no dialog.
                if (ptv.isScheduledSale()) {
                    MembershipDialogs.showScheduledForSaleDialog(params);
                } else if (ptv.isReadyForDownUpGrade()) {
                    MembershipDialogs.showReadyForUpgradeDialog(params);
                } else if (ptv.isReadyForDownUpGradeFromOtherStore()) {
                    // These inline dialogs are not cancelable, so the only way to close them is
                    // the button, whose listener receives the params.
                    new AlertDialog.Builder(context).setMessage(R.string.ready_for_down_up_grade_other_store)
                            .setNegativeButton(R.string.membership_confirm, new ConfirmAcceptListener(params)).setCancelable(false).show();
                } else if (ptv.isSubscribedFromOtherStores()) {
                    new AlertDialog.Builder(context).setMessage(R.string.subscribed_from_other_store)
                            .setNegativeButton(R.string.membership_confirm, new ConfirmCallbackListener(params)).setCancelable(false).show();
                } else if (ptv.isNotSupportedCountry()) {
                    MembershipDialogs.showNotSupportedCountryDialog(params);
                } else if (ptv.isTotalSubsByOtherPidRequireLogin()) {
                    MembershipDialogs.showSubscribedLoginRequiredDialog(params);
                } else if (ptv.isTotalSubsByOtherPid()) {
                    MembershipDialogs.showSubscribedByOtherPidDialog(params);
                } else if (ptv.isPtvSubsByOtherPidRequireLogin()) {
                    // This dialog has two buttons: Cancel closes it, and the positive button
                    // carries the login choice.
                    new AlertDialog.Builder(context).setMessage(R.string.subscrbied_ptv_subs_by_other_pid_and_require_login)
                            .setNegativeButton(R.string.membership_cancel, new ConfirmTapListener(params))
                            .setPositiveButton(R.string.membership_do_login, new ActionClickListener(1, params)).setCancelable(false).show();
                } else if (ptv.isPtvSubsByOtherPid()) {
                    MembershipDialogs.showLoginRequiredDialog(params);
                } else if (ptv.isAlreadySubscribed()) {
                    new AlertDialog.Builder(context).setMessage(R.string.already_subscribed)
                            .setNegativeButton(R.string.membership_confirm, new ParamsConfirmListener(params)).setCancelable(false).show();
                }
            } else if (clicked instanceof Product.Interactive) {
                Product.Interactive interactive = (Product.Interactive) clicked;
                // Unlike the Ptv chain, this one ends in a fallback toast, so every Interactive
                // status gets some feedback.
                interactive.showStatusLabel(context);
                // Any of these three states shows the same subscribed dialog. It takes priority
                // over the purchase checks below.
                if (interactive.isSubscribedFromOtherStores() || interactive.isReadyForDownUpGradeFromOtherStore() || interactive.isAlreadySubscribed()) {
                    new AlertDialog.Builder(context).setMessage(R.string.common_subscribed_text)
                            .setNegativeButton(R.string.membership_confirm, new ConfirmCallbackListener(params)).setCancelable(false).show();
                } else if (interactive.isScheduledSale()) {
                    MembershipDialogs.showScheduledForSaleDialog(params);
                } else if (interactive.isReadyForDownUpGrade()) {
                    MembershipDialogs.showReadyForUpgradeDialog(params);
                } else if (interactive.isNotSupportedCountry()) {
                    MembershipDialogs.showNotSupportedCountryDialog(params);
                } else if (interactive.isTotalSubsByOtherId()) {
                    // Here the plain other-id check comes before its require-login variant, which
                    // is the reverse of the Ptv order, so when both hold the dialog differs.
                    MembershipDialogs.showSubscribedByOtherPidDialog(params);
                } else if (interactive.isTotalSubsByOtherIdRequireLogin()) {
                    MembershipDialogs.showSubscribedLoginRequiredDialog(params);
                } else if (interactive.isNcItemPurchasedByOtherIdRequireLogin()) {
                    MembershipDialogs.showLoginRequiredDialog(params);
                } else if (interactive.isAlreadyPurchased()) {
                    // This is the last specific check; anything past it falls to the toast.
                    new AlertDialog.Builder(context).setMessage(R.string.already_purchased)
                            .setNegativeButton(R.string.membership_confirm, new ConfirmAcceptListener(params)).setCancelable(false).show();
                } else {
                    // Fallback for a status no dialog handles: the raw status in test mode,
                    // otherwise the unavailable text.
                    ContextUtils.showToast(context, MembershipInitializer.testMode
                            ? "구매불가 Dialog error state : " + interactive.getPurchaseStatus()
                            : ContextUtils.getString(context, R.string.membership_item_unavailable));
                }
            }
        }
    }

    /**
     * Shows the question for a product the check found purchasable with a warning. Any other
     * product type shows nothing.
     */
    public static final class CurrentProductObserver implements Observer<Object> {
        public final ProductObserverRegistrar owner;

        public CurrentProductObserver(ProductObserverRegistrar owner) {
            this.owner = owner;
        }

        @Override
        public void onChanged(Object value) {
            // A non-Product value throws ClassCastException. The params route every button press
            // to onDialogResult.
            Product item = (Product) value;
            SubscriptionDialogs.DialogParams params = new SubscriptionDialogs.DialogParams(this.owner.activity, item, this.owner::onDialogResult);
            Context context = params.context;
            String message;
            if (item instanceof Product.Ptv) {
                Product.Ptv ptv = (Product.Ptv) item;
                ptv.showStatusLabel(context);
                // Purchase beats login, and login beats the owned dialog.
                if (ptv.isDuplicateSubscribe() || ptv.isDifferentMarketPurchase()) {
                    // A duplicate or different-market purchase wins over the login and subscribed
                    // checks.
                    SubscriptionDialogs.showDuplicateDialog(params);
                    return;
                } else if (ptv.isRequireLoginForTotalSubs()) {
                    SubscriptionDialogs.showLoginDialog(params);
                    return;
                } else if (ptv.isTotalSubsByCurrentPidPurchasable()) {
                    SubscriptionDialogs.showSubscribedDialog(params);
                    return;
                }
                // Reached only when none of the three checks held. The text becomes the single
                // toast at the end, and only the Ptv test text adds the invalid-type suffix.
                message = MembershipInitializer.testMode ? "구매가능 Dialog error state : " + ptv.getPurchaseStatus() + " Invalid product type!"
                        : ContextUtils.getString(context, R.string.membership_item_unavailable);
            } else if (item instanceof Product.Interactive) {
                Product.Interactive interactive = (Product.Interactive) item;
                interactive.showStatusLabel(context);
                // The states are checked in this order and the first true one decides.
                if (interactive.isDuplicateSubscribe() || interactive.isDifferentMarketPurchase()) {
                    SubscriptionDialogs.showDuplicateDialog(params);
                    return;
                }
                // Unlike for a Ptv, the subscribed dialog here ranks before the login dialog,
                // which is checked only at isRequireLoginForTotalSubs further down.
                if (interactive.isTotalSubsPurchasable()) {
                    SubscriptionDialogs.showSubscribedDialog(params);
                    return;
                }
                // This confirm dialog is built inline: Cancel and Purchase each hand the params to
                // their own listener rather than to a shared helper.
                if (interactive.isTotalSubsByOtherIdPurchasable()) {
                    new AlertDialog.Builder(context).setMessage(R.string.subscribed_subs_by_other_pid_but_can_purchase)
                            .setNegativeButton(R.string.membership_cancel, new PurchaseCancelListener(params))
                            .setPositiveButton(R.string.membership_purchase, new PurchaseConfirmListener(params)).setCancelable(false).show();
                    return;
                }
                if (interactive.isRequireLoginForTotalSubs()) {
                    SubscriptionDialogs.showLoginDialog(params);
                    return;
                }
                // This dialog also has two buttons: Cancel and a sign-in choice, each with its own
                // listener that receives the params.
                if (interactive.isUnsubscribedSubsRequireLogin()) {
                    new AlertDialog.Builder(context).setMessage(R.string.unsubscribed_subs_by_other_pid_and_require_login)
                            .setNegativeButton(R.string.membership_cancel, new ActionClickListener(0, params))
                            .setPositiveButton(R.string.membership_do_login, new app.membership.dialog.ChoiceClickListener(0, params)).setCancelable(false).show();
                    return;
                }
                if (interactive.isNcItemPurchasableByOtherId()) {
                    new AlertDialog.Builder(context).setMessage(R.string.purchased_nc_item_by_other_pid_but_can_purchase)
                            .setNegativeButton(R.string.membership_cancel, new PurchaseCancelListener(params))
                            .setPositiveButton(R.string.membership_purchase, new PurchaseConfirmListener(params)).setCancelable(false).show();
                    return;
                }
                message = MembershipInitializer.testMode ? "구매가능 Dialog error state : " + interactive.getPurchaseStatus()
                        : ContextUtils.getString(context, R.string.membership_item_unavailable);
            } else {
                // Any other Product type returns here, before any status label or toast, so
                // nothing is shown.
                return;
            }
            // One toast ends both fallbacks: the Ptv one and the Interactive one.
            ContextUtils.showToast(context, message);
        }
    }
}

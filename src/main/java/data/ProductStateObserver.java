/*
 * Maps each State the view model posts to one reaction on the bound activity. HTTP, server and
 * unknown errors open the membership error dialog, and its Retry asks the view model to select
 * page 1. An invalid item, unavailable Google billing or a failed Amazon billing shows a fixed
 * message. A user cancel shows nothing. Any other state shows a generic message, or the raw state
 * in test mode.
 */
package data;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.ads.util.ContextUtils;
import app.membership.dialog.MembershipErrorDialogs;
import kotlin.Unit;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.ssgamelib.R;
import membership.MembershipInitializer;
import membership.pricing.MembershipViewModel;

/**
 * Reports the outcome of a purchase that did not end in a new page: an error dialog that can
 * reload the page, or a toast.
 */
public final class ProductStateObserver implements Observer<Object> {
    public final FragmentActivity activity;
    /**
     * Kept so the dialog's Retry callback can still reach the view model after onChanged has
     * returned.
     */
    public final MembershipViewModel<?> viewModel;

    public ProductStateObserver(FragmentActivity activity, MembershipViewModel<?> viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        // Any value of another type throws ClassCastException here.
        State state = (State) obj;
        FragmentActivity activity = this.activity;
        // HTTP and server failures share the dialog path with UnknownError.
        boolean isHttpError = state == State.HttpBadRequest || state == State.HttpRequestUnauthorized || state == State.HttpRequestTimeout || state == State.ServerError;
        if (isHttpError || state == State.UnknownError) {
            MembershipErrorDialogs.showStateDialog(new MembershipErrorDialogs.ErrorParams(activity, state, action -> {
                // Retry starts the page sync, which offers further attempts up to the fifth.
                if (action == MembershipErrorDialogs.ErrorAction.Retry) {
                    this.viewModel.selectPage(1);
                }
                return Unit.INSTANCE;
            }));
            return;
        }
        if (state == State.InvalidItem) {
            ContextUtils.showMessage(activity, ContextUtils.getString(activity, R.string.membership_item_unavailable));
            return;
        }
        if (state == State.GoogleBillingUnavailable) {
            ContextUtils.showMessage(activity, ContextUtils.getString(activity, R.string.membership_googleplay_disconnected));
            return;
        }
        // Only states not handled above reach this test, and the negated check leaves
        // AmazonBillingFailed for the final message.
        if (state != State.AmazonBillingFailed) {
            if (state == State.PurchaseUserCanceled) {
                return;
            }
            // In test mode the state itself is shown instead of the localized text, as "Handle
            // purchase Error " followed by the state.
            if (MembershipInitializer.testMode) {
                ContextUtils.showMessage(activity, "Handle purchase Error " + state);
            } else {
                ContextUtils.showMessage(activity, ContextUtils.getString(activity, R.string.membership_unknown_error));
            }
            return;
        }
        ContextUtils.showMessage(activity, ContextUtils.getString(activity, R.string.amazon_billing_failed));
    }
}

/*
 * Turns a membership State into an error alert and turns the user's button tap into an
 * ErrorAction. A caller builds an ErrorParams with the context, the state and an optional
 * callback, then calls showStateDialog. That method picks the message and buttons by state and
 * gives each button a small listener holding the same params. The listener invokes the callback
 * with Confirm, Cancel or Retry and then dismisses the dialog. The UnknownError state shows no
 * dialog and only logs.
 */
package app.membership.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.ads.util.ContextUtils;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.ssgamelib.R;
import membership.MembershipInitializer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MembershipErrorDialogs {
    /**
     * Holds the input for one error dialog. Context and state are checked non-null at
     * construction, while the callback may be null. Two params are equal only when their context,
     * state and callback are all equal.
     */
    public static final class ErrorParams {
        public final Context context;
        public final State state;
        public final Function1<ErrorAction, Unit> callback;

        public ErrorParams(FragmentActivity context, State state, Function1<ErrorAction, Unit> callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(state, "state");
            this.context = context;
            this.state = state;
            this.callback = callback;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ErrorParams)) {
                return false;
            }
            ErrorParams errorParams = (ErrorParams) obj;
            Context context = this.context;
            Context context2 = errorParams.context;
            if (!Intrinsics.areEqual(context, context2)) {
                return false;
            }
            State state = this.state;
            State state2 = errorParams.state;
            // State is an enum, so comparing by identity matches equality here.
            if (state != state2) {
                return false;
            }
            Function1<ErrorAction, Unit> function1 = this.callback;
            Function1<ErrorAction, Unit> function12 = errorParams.callback;
            if (!Intrinsics.areEqual(function1, function12)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // A null callback counts as 0, so the hash is (context hash × 31 + state hash) × 31.
            return (((this.context.hashCode() * 31) + this.state.hashCode()) * 31) + (this.callback == null ? 0 : this.callback.hashCode());
        }

        public final String toString() {
            return "Params(context=" + this.context + ", state=" + this.state + ", callback=" + this.callback + ")";
        }
    }

    public enum ErrorAction { Confirm, Cancel, Retry }

    /**
     * Dereferences params without a check, so params must be non-null. The state inside is already
     * guaranteed non-null by the ErrorParams constructor, so the switch below cannot hit a null.
     */
    public static final void showStateDialog(ErrorParams params) {
        Context context = params.context;
        State state = params.state;
        // In test mode, the raw state name is logged before any dialog appears.
        if (MembershipInitializer.testMode) {
            ContextUtils.log(context, String.valueOf(state));
        }
        switch (state) {
            case ServerError:
            case HttpRequestUnauthorized:
            case HttpBadRequest:
            case HttpRequestTimeout:
                // These four states share the server-error text. Close reports Cancel and retry
                // reports Retry.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.membership_http_server_error);
                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog, so the user leaves only through a button and the callback hears a
                // choice.
                AlertDialog.Builder create = builder.setNegativeButton(R.string.membership_close, new ErrorCancelListener(params)).setPositiveButton(R.string.membership_retry, new ErrorRetryListener(params)).setCancelable(false);
                create.show();
                break;
            // UnknownError opens no dialog and never calls the callback. It logs the state name in
            // test mode, and the localized server-error text otherwise.
            case UnknownError:
                String str;
                if (MembershipInitializer.testMode) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("State dialog error. ");
                    sb.append(state);
                    str = sb.toString();
                } else {
                    str = ContextUtils.getString(context, R.string.membership_http_server_error);
                }
                ContextUtils.log(context, str);
                break;
            // RetryOver has a single confirm button, which is reported as Confirm.
            case RetryOver:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setMessage(R.string.membership_http_retry_over);
                AlertDialog.Builder create2 = builder2.setNegativeButton(R.string.membership_confirm, new RetryOverConfirmListener(params)).setCancelable(false);
                create2.show();
                break;
            case NotConnectedToInternet:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
                builder3.setMessage(R.string.membership_unknown_host);
                AlertDialog.Builder create3 = builder3.setNegativeButton(R.string.membership_confirm, new ErrorConfirmListener(params)).setCancelable(false);
                create3.show();
                break;
            // Every state not listed above gets the generic unknown-error dialog, with close
            // reported as Cancel and retry reported as Retry.
            default:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(context);
                builder4.setMessage(R.string.membership_unknown_error);
                AlertDialog.Builder create4 = builder4.setNegativeButton(R.string.membership_close, new UnknownCancelListener(params)).setPositiveButton(R.string.membership_retry, new UnknownRetryListener(params)).setCancelable(false);
                create4.show();
                break;
        }
    }
}

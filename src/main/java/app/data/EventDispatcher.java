/*
 * EventDispatcher is a multi-purpose callback that stores a `kind` and a `target`, and each
 * interface method casts `target` to the type that method expects. `apply` drains a cursor and
 * records every row as a dropped event. `invoke` notifies either a player listener or an analytics
 * listener. `then` returns a completed task holding the target. `g` chooses a membership dialog
 * for a product, and `onResult` copies an access token to the clipboard. The caller must build
 * each instance with the target type matching the method it will call, or the cast throws
 * `ClassCastException`.
 */
package app.data;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.a0_2;

import analytics.AnalyticsListener;
import auth.TokenManager;
import dialog.LoginCancelListener;
import dialog.LoginConfirmListener;
import dialog.PurchasedCancelListener;
import dialog.PurchasedPurchaseListener;
import dialog.SubscribedCancelListener;
import dialog.SubscribedPurchaseListener;
import app.membership.dialog.SubscriptionDialogs;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;
import listeners.ListenerSet;
import membership.MembershipInitializer;
import metrics.DroppedEvent;
import player.PlaybackInfo;
import player.Player;
import legacy.pinkfongtv.PreLiveFragment;
import store.ProductPresenter;
import store.PurchaseCallback;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.Tasks;
import text.StringChecks;
import app.ads.util.ContextUtils;

public final class EventDispatcher implements EventStore.Function, ListenerSet.Event, SuccessContinuation, a0_2, TokenManager.TokenCallback {
    /**
     * Only `invoke` reads this: the value 1 selects the player-state notification, and every other
     * value selects the analytics release notification.
     */
    public final int kind;
    /**
     * Untyped on purpose: each method casts it to a different type, so one instance is only usable
     * through the method its target was built for.
     */
    public final Object target;

    public EventDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object cursor) {
        EventStore target = (EventStore) this.target;

        Cursor castedCursor = (Cursor) cursor;
        // Each row holds the transport id in column 0 and the transport name in column 1, and
        // every row is recorded with reason `MESSAGE_TOO_OLD`. The cursor is read to its end but
        // not closed here, and the null return shows the function is run only for its side
        // effects.
        while (castedCursor.moveToNext()) {
            int transportId = castedCursor.getInt(0);
            String transportName = castedCursor.getString(1);
            target.recordDropped(transportId, DroppedEvent.Reason.MESSAGE_TOO_OLD, transportName);
        }
        return null;
    }

    @Override final public void invoke(Object value) {
        switch (this.kind) {
            case 1:
                PlaybackInfo target = (PlaybackInfo) this.target;
                Player.Listener player = (Player.Listener) value;
                // Both values come from the same `PlaybackInfo` snapshot, so the listener sees a
                // consistent state and play-when-ready pair.
                player.onPlayerStateChanged(target.playbackState, target.playWhenReady);
                return;
            default:
                ((AnalyticsListener) value).onPlayerReleased();
        }
    }

    @Override final public Task then(Object value) {
        com.google.firebase.remoteconfig.internal.b_2.a_2 target = (com.google.firebase.remoteconfig.internal.b_2.a_2) this.target;
        // The previous result in `value` is ignored: the chain always continues with an
        // already-completed task whose result is the stored target.
        return Tasks.forResult(target);
    }

    @Override final public void g(Object v) {
        ProductPresenter target = (ProductPresenter) this.target;

        Product product = (Product) v;
        // The callback is bound to the presenter, and the presenter's activity becomes the dialog
        // context. A product that is neither `Ptv` nor `Interactive` falls through both branches,
        // and nothing is shown.
        PurchaseCallback callback = new PurchaseCallback(target);
        androidx.fragment.app.t_2 activity = target.activity;
        SubscriptionDialogs.Params params = new SubscriptionDialogs.Params(activity, product, callback);
        Product item = params.product;
        boolean isPtv = item instanceof Product.Ptv;
        String suffix = " Invalid product type!";
        Context context = params.context;
        if (isPtv) {
            if (!isPtv) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            Product.Ptv ptv = (Product.Ptv) item;
            // State is refreshed against the context before any predicate is read, so the checks
            // below see current ownership and login state.
            ptv.refreshState(context);
            // The order decides ties: a product that is both purchasable and needs login gets the
            // purchase dialog, because that check runs first.
            if (ptv.isPurchasable() || ptv.isUpgradable()) {
                SubscriptionDialogs.showPurchaseDialog(params);
            } else if (ptv.needsLogin()) {
                SubscriptionDialogs.showLoginDialog(params);
            } else if (ptv.isActive()) {
                SubscriptionDialogs.showOwnedDialog(params);
            } else {
                // Debug builds show the raw state for diagnosis; other builds show the localized
                // "item unavailable" string.
                ContextUtils.showToast(context,
                        MembershipInitializer.debugMode ? "구매가능 Dialog error state : " + ptv.getState() + " Invalid product type!"
                        : ContextUtils.getString(context, R.string.membership_item_unavailable));
            }
        } else {
            boolean isInteractive = item instanceof Product.Interactive;
            if (isInteractive) {
                if (!isInteractive) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                Product.Interactive interactive = (Product.Interactive) item;
                interactive.refreshState(context);
                StringBuilder builder;
                String message;
                // Subscriptions are checked owned-first, while one-time items are checked
                // purchasable-first, so the two branches rank the same states differently.
                if (interactive.isSubscription()) {
                    if (interactive.isSubscribed()) {
                        SubscriptionDialogs.showOwnedDialog(params);
                        return;
                    }
                    if (interactive.isSubscribable()) {
                        SubscriptionDialogs.showPurchaseDialog(params);
                        return;
                    }
                    if (MembershipInitializer.debugMode) {
                        builder = new StringBuilder("구매가능 Dialog error state : ");
                        builder.append(interactive.getState());
                        // Only the subscription path appends the " Invalid product type!" suffix;
                        // the one-time path below builds its debug message without it.
                        message = builder.append(suffix).toString();
                    } else {
                        message = ContextUtils.getString(context, R.string.membership_item_unavailable);
                    }
                } else {
                    if (interactive.isPurchasable()) {
                        SubscriptionDialogs.showPurchaseDialog(params);
                        return;
                    }
                    if (interactive.isPurchased()) {
                        SubscriptionDialogs.showOwnedDialog(params);
                        return;
                    }
                    // The three other-account cases each build a custom two-button dialog instead
                    // of reusing a `SubscriptionDialogs` helper, and each returns right after
                    // showing it.
                    if (interactive.isSubscribedByOtherAccountButPurchasable()) {
                        AlertDialog.Builder messageBuilder = new AlertDialog.Builder(context);
                        messageBuilder.a(R.string.subscribed_subs_by_other_pid_but_can_purchase);
                        AlertDialog.Builder dialogBuilder = messageBuilder.setNegativeButton(R.string.membership_cancel,
                                new SubscribedCancelListener(params)).setPositiveButton(R.string.membership_purchase, new SubscribedPurchaseListener(params));
                        dialogBuilder.a.k = false;
                        DialogSupport.show(dialogBuilder, "Builder(params.context)\n\u2026se)\n            .create()");
                        return;
                    }
                    // Login is checked only after the other-account purchasable case, so that
                    // dialog takes precedence when both apply.
                    if (interactive.requiresLogin()) {
                        SubscriptionDialogs.showLoginDialog(params);
                        return;
                    }
                    if (interactive.isUnsubscribedByOtherAccountRequiringLogin()) {
                        AlertDialog.Builder messageBuilder = new AlertDialog.Builder(context);
                        messageBuilder.a(R.string.unsubscribed_subs_by_other_pid_and_require_login);
                        AlertDialog.Builder dialogBuilder = messageBuilder.setNegativeButton(R.string.membership_cancel,
                                new LoginCancelListener(0, params)).setPositiveButton(R.string.membership_do_login, new LoginConfirmListener(0, params));
                        dialogBuilder.a.k = false;
                        DialogSupport.show(dialogBuilder, "Builder(params.context)\n\u2026se)\n            .create()");
                        return;
                    }
                    if (interactive.isPurchasedByOtherAccountButPurchasable()) {
                        AlertDialog.Builder messageBuilder = new AlertDialog.Builder(context);
                        messageBuilder.a(R.string.purchased_nc_item_by_other_pid_but_can_purchase);
                        AlertDialog.Builder dialogBuilder = messageBuilder.setNegativeButton(R.string.membership_cancel,
                                new PurchasedCancelListener(params)).setPositiveButton(R.string.membership_purchase, new PurchasedPurchaseListener(params));
                        dialogBuilder.a.k = false;
                        DialogSupport.show(dialogBuilder, "Builder(params.context)\n\u2026se)\n            .create()");
                        return;
                    }
                    if (MembershipInitializer.debugMode) {
                        builder = new StringBuilder("구매가능 Dialog error state : ");
                        message = builder.append(interactive.getState()).toString();
                    } else {
                        message = ContextUtils.getString(context, R.string.membership_item_unavailable);
                    }
                }
                // Reached only when no dialog was shown in either the subscription or the one-time
                // branch.
                ContextUtils.showToast(context, message);
            }
        }
    }

    @Override final public void onResult(TokenManager.AuthToken token) {
        PreLiveFragment target = (PreLiveFragment) this.target;

        String userId = MembershipInitializer.getUserId();

        // Without a user id the token is not inspected at all; a toast is the only effect.
        if (!StringChecks.hasText(userId)) {
            ContextUtils.showToast(target.I(), "로그인이 안되어있어용");
        } else {
            Context context = target.I();
            String message;
            // A failed token gives an error toast. A successful but empty token gives an "EMPTY"
            // toast. Only a non-empty token is copied, under the clip label `access_token`.
            if (!token.success) { message = "PID ERROR!!"; }
            else {
                String accessToken = token.accessToken;
                // A successful token is expected to carry a non-null `accessToken`, since its
                // length is read directly.
                if (accessToken.length() > 0) {
                    ClipData payload = ClipData.newPlainText("access_token", accessToken);
                    ((ClipboardManager) target.clipboardManager.getValue()).setPrimaryClip(payload);
                    message = "Access Token 클립보드에 저장!! " + accessToken;
                } else {
                    message = "Access Token EMPTY!!";
                }
            }
            ContextUtils.showToast(context, message);
        }
    }
}

/*
 * Bundles four callback roles whose meaning depends on the constructor arguments: a database
 * function, a listener event, an observer of purchase states and a task continuation. apply
 * branches on kind: 0 treats target as an SQL string to run, any other value treats target as a
 * LogEventStore and clears its dropped-event records. The other methods ignore kind and cast
 * target to a PlaybackSnapshot, PurchaseController or TaskSource, so each instance serves only the
 * role its target fits.
 */
package app.callbacks;

import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.t_2;
import androidx.lifecycle.Observer;

import app.membership.dialog.MembershipErrorDialogs;
import encoding.PayloadEncoding;
import eventstore.LogEventStore;
import media.PlaybackSnapshot;
import media.PlayerApi;
import media.PlayerCore;
import membership.MembershipInitializer;
import purchase.DialogCallback;
import purchase.PurchaseController;
import reports.TaskUtils;
import runtime.NullChecks;
import sqlite.SqlDatabase;
import tasks.PendingTask;
import tasks.TaskContinuation;
import tasks.TaskSource;
import app.ads.util.ContextUtils;
import util.ListenerRegistry;

import java.util.concurrent.ExecutorService;

import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.ssgamelib.R;

/**
 * Callback whose behaviour in {@link #apply} depends on {@code kind}; the other methods use {@code target}.
 */
public final class TaskCallback implements LogEventStore.Function, ListenerRegistry.Event, TaskContinuation, Observer {
    public final int kind;
    public final Object target;

    public TaskCallback(int i, Object object) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                ((SqlDatabase) obj).execSql((String) this.target);
                return null;
            default:
                LogEventStore store = (LogEventStore) this.target;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                PayloadEncoding encoding = LogEventStore.DEFAULT_ENCODING;
                store.getClass();
                // Deletes every row of log_event_dropped, then sets last_metrics_upload_ms in
                // global_log_event_state to the store clock's current time.
                database.compileStatement("DELETE FROM log_event_dropped").execute();
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                return null;
        }
    }

    @Override
    public final void release(Object obj) {
        PlaybackSnapshot snapshot = (PlaybackSnapshot) this.target;
        PlayerApi.EventListener listener = (PlayerApi.EventListener) obj;
        int eventIndex = PlayerCore.EVENT_INDEX;
        // Passes the snapshot's current tracks to the listener.
        listener.onTracksChanged(snapshot.trackSelection.tracks);
    }

    @Override
    public final void onChanged(Object obj) {
        PurchaseController controller = (PurchaseController) this.target;
        State state = (State) obj;
        NullChecks.checkParameter(controller, "this$0");
        state.getClass();
        // Bad request, unauthorized, timeout and server error, like UnknownError, open the error
        // dialog with a DialogCallback wired to the controller.
        boolean isHttpError = state == State.HttpBadRequest || state == State.HttpRequestUnauthorized || state == State.HttpRequestTimeout || state == State.ServerError;
        t_2 activity = controller.activity;
        if (isHttpError || state == State.UnknownError) {
            MembershipErrorDialogs.showStateDialog(new MembershipErrorDialogs.ErrorParams(activity, state, new DialogCallback(controller)));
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
        // AmazonBillingFailed skips this block and falls through to its own message at the end; a
        // user cancel shows nothing.
        if (state != State.AmazonBillingFailed) {
            if (state == State.PurchaseUserCanceled) {
                return;
            }
            // Any state not named above shows "Handle purchase Error " plus its name when testMode
            // is set, and the generic unknown-error text otherwise.
            if (MembershipInitializer.testMode) {
                ContextUtils.showMessage(activity, "Handle purchase Error " + state);
                return;
            } else {
                ContextUtils.showMessage(activity, ContextUtils.getString(activity, R.string.membership_unknown_error));
                return;
            }
        }
        ContextUtils.showMessage(activity, ContextUtils.getString(activity, R.string.amazon_billing_failed));
    }

    @Override
    public final Object onFetchComplete(PendingTask task) {
        TaskSource source = (TaskSource) this.target;
        ExecutorService executor = TaskUtils.EXECUTOR;
        // Copies the task's outcome onto the source: the result on success, the exception on
        // failure.
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
            return null;
        }
        // A failed task with a null exception leaves the source untouched.
        if (task.getException() != null) {
            source.setException(task.getException());
        }
        return null;
    }
}

/*
 * Gathers the settings for an androidx AlertDialog shown from an Activity: an optional theme, the
 * text and callback of a positive and a negative button, and a fixed cancel callback. Button
 * callbacks start as shared no-op functions and button texts as null, and a button that is never
 * set keeps those values. awaitShow passes the builder, with its current settings, to a
 * ShowAlertContinuation run through BlockingRunner.withContext.
 */
package alertdialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.ads.util.BlockingRunner;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.internal.l_2;
import kotlinx.coroutines.q0_2;

public final class DialogBuilder {
    public final DefaultCancelAction cancelListener;
    public Function0<Unit> negativeListener;
    public Function0<Unit> positiveListener;
    public String negativeText;
    public String positiveText;
    public final AlertDialog.Builder builder;
    public final Activity activity;

    public DialogBuilder(Activity activity, int deftheme) {
        Intrinsics.f(activity, "activity");
        this.activity = activity;
        // A theme of 0 selects the constructor without a theme id, so the dialog keeps the theme
        // resolved from the Activity's context.
        this.builder = (deftheme == 0) ? new AlertDialog.Builder(this.activity) : new AlertDialog.Builder(this.activity, deftheme);
        this.positiveListener = DefaultPositiveAction.INSTANCE;
        this.negativeListener = DefaultNegativeAction.INSTANCE;
        this.cancelListener = DefaultCancelAction.INSTANCE;
    }

    public DialogBuilder(Activity activity) {
        this(activity, 0);
    }

    // runs ShowAlertContinuation on the main dispatcher
    public static Object awaitShow(DialogBuilder dialogBuilder, Continuation continuation) {
        kotlinx.coroutines.scheduling.c_2 defaultDispatcher = q0_2.a;
        return BlockingRunner.withContext(continuation, l_2.a, new ShowAlertContinuation(dialogBuilder, true, null));
    }

    public final void setNegativeButton(int rid, Function0 listener) {
        Intrinsics.f(listener, "listener");
        // The label is resolved at once through the builder's context, so rid must be a valid
        // string resource id or getString throws.
        this.negativeText = this.builder.getContext().getString(rid);
        this.negativeListener = listener;
    }

    public final void setPositiveButton(int rid, Function0 listener) {
        Intrinsics.f(listener, "listener");
        this.positiveText = this.builder.getContext().getString(rid);
        this.positiveListener = listener;
    }
}

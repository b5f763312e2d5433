/*
 * Handles callbacks on behalf of the owner stored in u, casting u to whatever type each method
 * needs. The b method uses t to pick one of two listener calls. onChanged takes a clicked Product
 * and runs its status checks in a fixed order; the first true check either hands the bundled
 * parameters to an ed.h0_2 routine or shows a confirm dialog. The h method passes a z7 task's
 * result or error on to the z7.j_2 source it wraps.
 */
package app.membership;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import java.util.concurrent.ExecutorService;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;

/** Callback holder whose behaviour is picked by {@link #t}; {@link #u} is the owner it acts for. */
public final class b0_2 implements y5.o.a_2, z7.a_2, Observer {
    public final int t;
    public final Object u;

    public b0_2(int kind, Object owner) {
        this.t = kind;
        this.u = owner;
    }

    @Override
    public final void b(Object listener) {
        // With t equal to 0, the w1 owner's f goes to the listener's Z. Any other value calls v()
        // on the listener and does not read u.
        switch (this.t) {
            case 0: {
                w1 owner = (w1) this.u;
                ((z1_2.c_2) listener).Z(owner.f);
                return;
            }
            default:
                ((j4.b_2) listener).v();
                return;
        }
    }

    @Override
    public final void onChanged(Object value) {
        dd.d_2 owner = (dd.d_2) this.u;
        Product product = (Product) value;
        // The activity, the clicked product and a callback wrapping the owner are bundled once, so
        // every routine and dialog button below receives the same parameters.
        dd.i_2 callback = new dd.i_2(owner);
        androidx.fragment.app.t_2 activity = owner.a;
        ed.h0_2.b_2 params = new ed.h0_2.b_2(activity, product, callback);
        Product clicked = params.b;
        boolean isPtv = clicked instanceof Product.Ptv;
        Context context = params.a;
        if (isPtv) {
            // Type requirement on the clicked product, already met on this path.
            if (!isPtv) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            Product.Ptv ptv = (Product.Ptv) clicked;
            // m(context) is called on the product before any status check runs.
            ptv.m(context);
            // Only the first check that returns true acts; if no check is true for a Ptv product,
            // nothing is shown.
            if (ptv.C()) {
                ed.h0_2.d(params);
            } else if (ptv.z()) {
                ed.h0_2.c(params);
            } else if (ptv.A()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.a(R.string.ready_for_down_up_grade_other_store);
                AlertDialog.Builder dialog = builder.setNegativeButton(R.string.membership_confirm, new ed.c0_2(params));
                dialog.a.k = false;
                e4.b0_2.a(dialog, "Builder(params.context)\n\u2026se)\n            .create()");
            } else if (ptv.E()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.a(R.string.subscribed_from_other_store);
                AlertDialog.Builder dialog = builder.setNegativeButton(R.string.membership_confirm, new ed.a0_2(params));
                dialog.a.k = false;
                e4.b0_2.a(dialog, "Builder(params.context)\n\u2026se)\n            .create()");
            } else if (ptv.x()) {
                ed.h0_2.a(params);
            } else if (ptv.H()) {
                ed.h0_2.f(params);
            } else if (ptv.J()) {
                ed.h0_2.e(params);
            } else if (ptv.G()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.a(R.string.subscrbied_ptv_subs_by_other_pid_and_require_login);
                // This case offers two buttons: cancel, which goes through ed.g0_2, and login,
                // which goes through ed.e_2 created with kind 1.
                AlertDialog.Builder dialog = builder.setNegativeButton(R.string.membership_cancel, new ed.g0_2(params))
                        .setPositiveButton(R.string.membership_do_login, new ed.e_2(1, params));
                dialog.a.k = false;
                e4.b0_2.a(dialog, "Builder(params.context)\n\u2026se)\n            .create()");
            } else if (ptv.F()) {
                ed.h0_2.b(params);
            } else if (ptv.q()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.a(R.string.already_subscribed);
                AlertDialog.Builder dialog = builder.setNegativeButton(R.string.membership_confirm, new ed.d0_2(params));
                dialog.a.k = false;
                e4.b0_2.a(dialog, "Builder(params.context)\n\u2026se)\n            .create()");
            }
        } else {
            // A product that is neither Ptv nor Interactive falls through both branches and
            // nothing happens.
            boolean isInteractive = clicked instanceof Product.Interactive;
            if (isInteractive) {
                // Type requirement on the clicked product, already met on this path.
                if (!isInteractive) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                Product.Interactive interactive = (Product.Interactive) clicked;
                interactive.m(context);
                // If any of J, u or F is true, the same subscribed dialog is shown, and these
                // checks come before every other check.
                if (interactive.J() || interactive.u() || interactive.F()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.a(R.string.common_subscribed_text);
                    AlertDialog.Builder dialog = builder.setNegativeButton(R.string.membership_confirm,
                            new ed.f0_2(params));
                    dialog.a.k = false;
                    e4.b0_2.a(dialog, "Builder(params.context)\n\u2026se)\n            .create()");
                } else if (interactive.H()) {
                    ed.h0_2.d(params);
                } else if (interactive.E()) {
                    ed.h0_2.c(params);
                } else if (interactive.B()) {
                    ed.h0_2.a(params);
                } else if (interactive.M()) {
                    ed.h0_2.e(params);
                } else if (interactive.K()) {
                    ed.h0_2.f(params);
                } else if (interactive.C()) {
                    ed.h0_2.b(params);
                } else if (interactive.t()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.a(R.string.already_purchased);
                    AlertDialog.Builder dialog = builder.setNegativeButton(R.string.membership_confirm,
                            new ed.b0_2(params));
                    dialog.a.k = false;
                    e4.b0_2.a(dialog, "Builder(params.context)\n\u2026se)\n            .create()");
                } else {
                    // When no check matches, a message is shown through b0.e_2.h. If qc.h_2.e is
                    // true, the message includes the value of interactive.q(); otherwise it is the
                    // item-unavailable string resource.
                    b0.e_2.h(context,
                            qc.h_2.e ? "\uad6c\ub9e4\ubd88\uac00 Dialog error state : " + interactive.q()
                            : b0.e_2.d(context, R.string.membership_item_unavailable));
                }
            }
        }
    }

    @Override
    public final Object h(z7.i_2 task) {
        z7.j_2 source = (z7.j_2) this.u;
        ExecutorService executor = y9.q0_2.a;
        // A successful task passes its m() result to source.b. Otherwise a non-null l() goes to
        // source.a. If neither applies, nothing is reported, and the method always returns null.
        if (task.q()) {
            source.b(task.m());
        } else if (task.l() != null) {
            source.a(task.l());
        }
        return null;
    }
}

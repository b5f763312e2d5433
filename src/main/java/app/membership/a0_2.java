/*
 * Routes three unrelated callbacks to the owner held in t: b hands the w1 owner's f to the
 * listener's d0, onActivityResult calls i() on the membership page's u, and onChanged posts a
 * RetryOver state for the dd.d_2 owner's activity. Each method casts t to its own type, so calling
 * a callback that does not match the stored owner throws ClassCastException.
 */
package app.membership;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import kr.co.sysavan.pinkfongid.membership.MembershipActivityResultLauncher;
import kr.co.sysavan.pinkfongid.membership.data.State;

/** Callback holder shared by several owners; each method casts the stored owner to its own type. */
public final class a0_2 implements y5.o.a_2, ActivityResultCallback, Observer {
    public final Object t;

    public a0_2(Object owner) {
        this.t = owner;
    }

    @Override
    public final void b(Object listener) {
        w1 owner = (w1) this.t;
        ((z1_2.c_2) listener).d0(owner.f);
    }

    @Override
    public final void onActivityResult(Object result) {
        MembershipActivityResultLauncher.MembershipPage page = (MembershipActivityResultLauncher.MembershipPage) this.t;
        page.u.i();
    }

    @Override
    public final void onChanged(Object value) {
        dd.d_2 owner = (dd.d_2) this.t;
        State state = State.RetryOver;
        androidx.fragment.app.t_2 activity = owner.a;
        ed.x_2.a(new ed.x_2.b_2(activity, state, null));
    }
}

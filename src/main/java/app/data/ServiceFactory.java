/*
 * ServiceFactory holds three untyped values whose meaning depends on the method called. `get`
 * treats all three as providers and builds a `DatabaseOpenHelper`. `e` either forwards a string to
 * `second`, or builds an `r21` carrying a time, a string and a mode of 1 or 2, which it hands to
 * `third`. `g` passes `second` to its argument, and `i` ignores failures.
 */
package app.data;

import android.content.Context;

import com.google.android.gms.internal.ads.bk2;
import com.google.android.gms.internal.ads.ek;
import com.google.android.gms.internal.ads.h3_2;
import com.google.android.gms.internal.ads.ix1;
import com.google.android.gms.internal.ads.mm1;
import com.google.android.gms.internal.ads.q21;
import com.google.android.gms.internal.ads.qk;
import com.google.android.gms.internal.ads.r21;
import com.google.android.gms.internal.ads.y01;
import com.google.android.gms.internal.ads.y70;

import adsclient.ClientConfig;
import adsruntime.AdServices;
import di.Factory;
import injection.Provider;

public final class ServiceFactory implements Factory, ix1, y01 {

    public final Object first;
    public final Object second;
    public final Object third;

    public ServiceFactory(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void e(Object o) {
        String s = (String) o;
        y70 webView = (y70) first;
        // When this flag is off, the string goes to `second` with a null second argument and
        // nothing else runs.
        if (!webView.D().i0) {
            ((mm1) second).a(s, null);
            return;
        }
        AdServices services = AdServices.instance;
        long currentTimeMillis = System.currentTimeMillis();
        String b = webView.L().b;
        int i;
        // The mode is 2 whenever the utility reports availability. Otherwise it is 2 only if the
        // `qk.f5` flag is on and `D().S` is true, and 1 in every other case.
        if (!services.utils.isAvailable(webView.getContext())) {
            ek f5 = qk.f5;
            if (!(Boolean) ClientConfig.instance.flags.get(f5) || !webView.D().S) {
                i = 1;
            } else {
                i = 2;
            }
        } else {
            i = 2;
        }
        r21 r1 = new r21(currentTimeMillis, b, s, i);
        ((q21) third).a(r1);
    }

    @Override
    public final Object get() {
        Context context = (Context) ((Provider) first).get();
        String s = (String) ((Provider) second).get();
        int intValue = (Integer) ((Provider) third).get();
        // The constructor takes the int first, then the context, then the string, which is not the
        // order the providers are read in.
        return new DatabaseOpenHelper(intValue, context, s);
    }

    @Override
    public final void g(Object o) {
        h3_2 value = (h3_2) this.second;
        ((bk2) o).b(value);
    }

    /**
     * Failures are deliberately swallowed; no state changes.
     */
    @Override
    public final void i(Throwable e1) {}
}

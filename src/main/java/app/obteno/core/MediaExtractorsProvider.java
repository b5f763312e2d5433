/*
 * Provides fixed behaviour for several callback interfaces. The extractor factory returns a single
 * x4.c_2, the listener hook calls s0(), Z() and Y() in that order, and the task hook returns
 * z7.l_2.e(null). A Bundle reader rebuilds a k5.a_2. Neither constructor keeps its arguments.
 */
package app.obteno.core;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

public final class MediaExtractorsProvider implements y5.o.a_2, i4.j_2.a_2, n4.l_2, z7.h_2 {
    public MediaExtractorsProvider() {
    }

    public n4.h_2[] createExtractors() {
        return new n4.h_2[]{new x4.c_2()};
    }

    @Override
    public void b(Object target) {
        b_2 listener = (b_2) target;
        listener.s0();
        listener.Z();
        listener.Y();
    }

    @Override
    public z7.i_2 d(Object target) {
        return z7.l_2.e(null);
    }

    public MediaExtractorsProvider(b_2.a_2 listenerEvent, String name, long first, long second) {
    }

    /**
     * Throws ClassCastException for any non-null argument; only null passes.
     */
    public static void throwIfNotNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    @Override
    public i4.j_2 e(Bundle bundle) {
        k5.a_2.a_3[] tracks;
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(k5.a_2.c(1));
        // A missing list key gives an empty track array rather than null.
        if (parcelableArrayList == null) {
            tracks = new k5.a_2.a_3[0];
        } else {
            tracks = new k5.a_2.a_3[parcelableArrayList.size()];
            for (int i = 0; i < parcelableArrayList.size(); i++) {
                tracks[i] = (k5.a_2.a_3) k5.a_2.a_3.A.e((Bundle) parcelableArrayList.get(i));
            }
        }
        // Missing keys default to 0 for the first long, -9223372036854775807 (Long.MIN_VALUE + 1)
        // for the second, and 0 for the int.
        return new k5.a_2(null, tracks, bundle.getLong(k5.a_2.c(2), 0L), bundle.getLong(k5.a_2.c(3), -9223372036854775807L), bundle.getInt(k5.a_2.c(4)));
    }

    @Override
    public n4.h_2[] f(Uri source, Map headers) {
        return createExtractors();
    }
}

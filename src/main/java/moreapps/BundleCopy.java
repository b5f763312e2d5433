/*
 * Keeps a shallow copy of the given Bundle, taken once at construction.
 */
package moreapps;

import android.os.Bundle;

public final class BundleCopy {
    public final Bundle bundle;

    public BundleCopy(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }
}

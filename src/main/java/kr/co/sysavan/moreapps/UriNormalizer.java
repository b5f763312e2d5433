/*
 * Stateless one-argument Kotlin function that casts its argument to Uri and returns what
 * UriLauncher.isInstalled gives for that Uri with a fixed second argument; INSTANCE is shared.
 */
package kr.co.sysavan.moreapps;

import android.net.Uri;

import com.google.android.gms.internal.ads.UriLauncher;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class UriNormalizer extends Lambda implements Function1 {
    public static final UriNormalizer INSTANCE = new UriNormalizer();

    public UriNormalizer() {
        super(1);
    }

    @Override
    public final Object invoke(Object uri) {
        return UriLauncher.isInstalled((Uri) uri, "");
    }
}

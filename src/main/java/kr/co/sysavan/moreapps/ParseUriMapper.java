/*
 * Stateless one-argument Kotlin function that casts its argument to String and returns Uri.parse
 * of it; INSTANCE can serve as a sequence mapping step.
 */
package kr.co.sysavan.moreapps;

import android.net.Uri;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ParseUriMapper extends Lambda implements Function1 {
    public static final ParseUriMapper INSTANCE = new ParseUriMapper();

    public ParseUriMapper() {
        super(1);
    }

    @Override
    public final Object invoke(Object url) {
        Uri uri = Uri.parse((String) url);
        return uri;
    }
}

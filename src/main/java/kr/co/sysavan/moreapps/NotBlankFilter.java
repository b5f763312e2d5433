/*
 * Stateless one-argument Kotlin function that casts its argument to String and returns whether it
 * holds any non-whitespace character; INSTANCE is the shared copy.
 */
package kr.co.sysavan.moreapps;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

public final class NotBlankFilter extends Lambda implements Function1 {
    public static final NotBlankFilter INSTANCE = new NotBlankFilter();

    public NotBlankFilter() {
        super(1);
    }

    @Override
    public final Object invoke(Object url) {
        return !StringsKt.isBlank((String) url);
    }
}

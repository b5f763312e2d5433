package kr.co.sysavan.moreapps;

import functions.Function1;

import internal.Lambda;

import text.StringUtils;

public final class NotBlankFilter extends Lambda implements Function1 {
    public static final NotBlankFilter INSTANCE = new NotBlankFilter();

    public NotBlankFilter() {
        super(1);
    }

    @Override
    public final Object invoke(Object url) {
        return !StringUtils.isBlank((String) url);
    }
}

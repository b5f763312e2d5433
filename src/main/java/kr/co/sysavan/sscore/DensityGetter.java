/*
 * Supplier for the lazy DisplayUtils.density value: when first run it reads the shared
 * application's display density and returns it boxed as a Float.
 */
package kr.co.sysavan.sscore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class DensityGetter extends Lambda implements Function0 {
    public static final DensityGetter INSTANCE = new DensityGetter();

    public DensityGetter() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // The Lazy wrapper keeps this first result, so a later density change is not picked up.
        return Float.valueOf(SSAppHolder.getSharedApplication().getResources().getDisplayMetrics().density);
    }
}

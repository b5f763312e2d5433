/*
 * A Function0 that builds a new OwnedItemsFragment on each invoke; ProductActivity passes the
 * shared INSTANCE to LazyKt.lazy, so the fragment is created only when it is first needed.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import membership.product.OwnedItemsFragment;

public final class FragmentFactory extends Lambda<Fragment> implements Function0<Fragment> {
    public static final FragmentFactory INSTANCE = new FragmentFactory();

    public FragmentFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Fragment invoke() {
        return new OwnedItemsFragment();
    }
}

/*
 * Lazy source of the activity's default ViewModelProvider.Factory for ViewModelLazy. In
 * ProductActivity the call reaches its override, which builds and caches a
 * MembershipViewModelFactory on first use.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ComponentActivity $receiver;

    public ViewModelFactoryProvider(ComponentActivity componentActivity) {
        super(0);
        this.$receiver = componentActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ViewModelProvider.Factory invoke() {
        // Read again on each invoke; throws if the activity returns null.
        ViewModelProvider.Factory defaultViewModelProviderFactory = this.$receiver.getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}

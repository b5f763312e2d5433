/*
 * Hands ViewModelLazy the activity's default view-model factory through a no-argument function.
 * Because invoke calls getDefaultViewModelProviderFactory on each use, ProductActivity's override,
 * which builds and caches a MembershipViewModelFactory, is what produces the view model.
 */
package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory>
        implements Function0<ViewModelProvider.Factory> {
    public final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @NotNull
    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
        return factory;
    }
}

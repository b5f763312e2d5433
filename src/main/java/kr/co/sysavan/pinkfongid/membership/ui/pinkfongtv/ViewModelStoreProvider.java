/*
 * Gives ViewModelLazy the activity's ViewModelStore through a no-argument function, read each time
 * it is invoked. The store keeps the created view model, so it is reused across configuration
 * changes of the same activity.
 */
package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @NotNull
    @Override
    public final ViewModelStore invoke() {
        ViewModelStore store = this.activity.getViewModelStore();
        return store;
    }
}

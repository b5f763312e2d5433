/*
 * Supplies the activity's default view-model creation extras as a no-argument function, the fourth
 * argument ProductActivity gives its ViewModelLazy. Each invoke asks the activity afresh, so
 * nothing is read until the view model is first built.
 */
package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    public final ComponentActivity activity;

    public CreationExtrasProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @NotNull
    @Override
    public final CreationExtras invoke() {
        CreationExtras extras = this.activity.getDefaultViewModelCreationExtras();
        return extras;
    }
}

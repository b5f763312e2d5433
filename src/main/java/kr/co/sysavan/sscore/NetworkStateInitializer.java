/*
 * Zero-argument initializer that seeds SSNetworkState's connected flow with the current
 * connectivity and then registers the process lifecycle observer. When useNetworkCallback is off
 * it delegates to isActiveNetworkConnected; otherwise it reads the active network's capabilities
 * itself. The flow is set before the observer is added, so it already holds a value by the time
 * the observer is registered.
 */
package kr.co.sysavan.sscore;

import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NetworkStateInitializer extends Lambda implements Function0 {
    public static final NetworkStateInitializer INSTANCE = new NetworkStateInitializer();

    @Override
    public final Object invoke() {
        kotlinx.coroutines.flow.MutableStateFlow<Boolean> connectedState;
        boolean isConnected;
        if (!SSNetworkState.useNetworkCallback) {
            connectedState = SSNetworkState.connectedState;
            isConnected = SSNetworkState.isActiveNetworkConnected();
        } else {
            connectedState = SSNetworkState.connectedState;
            Network activeNetwork = SSNetworkState.getConnectivityManager().getActiveNetwork();
            // No active network, or no capabilities reported for it, counts as disconnected
            // (false).
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = SSNetworkState.getConnectivityManager().getNetworkCapabilities(activeNetwork);
                if (capabilities != null) {
                    // In this branch connectivity depends only on hasRequiredCapability.
                    isConnected = SSNetworkState.hasRequiredCapability(capabilities);
                } else {
                    isConnected = false;
                }
            } else {
                isConnected = false;
            }
        }
        connectedState.setValue(isConnected);
        // 프로세스 lifecycle 관찰자를 등록한다.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(SSNetworkState.ProcessLifecycleObserver.INSTANCE);
        return Unit.INSTANCE;
    }

    public NetworkStateInitializer() {
        super(0);
    }
}

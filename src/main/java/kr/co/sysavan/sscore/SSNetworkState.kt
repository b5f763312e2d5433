/*
 * Tracks whether the device has a usable network connection and publishes it as a Boolean
 * StateFlow that starts at false. From API 24 on, a default-network callback judges the current
 * network by its capabilities; below that, a connectivity broadcast receiver asks for the active
 * network's state. Both paths write connectedState through the shared scope, with a zero delay for
 * a connection and a 1000 delay for a loss. ProcessLifecycleObserver registers the active
 * mechanism in onStart and removes it in onStop. While its owner is started, it logs each change
 * of the flow.
 */
package kr.co.sysavan.sscore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
object SSNetworkState {
    private val logger: Logger by lazy { Logger.getLogger { } }

    @JvmStatic
    @get:SuppressLint("MissingPermission")
    val connectivityManager by lazy {
        ContextCompat.getSystemService(
            SSAppHolder.sharedApplication,
            ConnectivityManager::class.java
        )!!
    }

    /**
     * Remembers the network last reported by onAvailable, so capability updates for other networks
     * do not overwrite its verdict.
     */
    internal class NetworkConnectedChecker : ConnectivityManager.NetworkCallback() {

        private var currentNetwork: Network? = null

        /**
         * Uses the given capabilities when present. Otherwise it queries the remembered network,
         * and yields false when there is none or its capabilities cannot be read.
         */
        private fun updateNetworkState(capabilities: NetworkCapabilities?) {
            val state = if (capabilities != null) {
                hasRequiredCapability(capabilities)
            } else {
                currentNetwork?.let { connectivityManager.getNetworkCapabilities(it)?.let(::hasRequiredCapability) }
                    ?: false
            }
            // A connection is reported at once, a disconnection only after a delay
            ThrottledRunner.scheduleAfter(scope, if (state) 0 else 1000) {
                connectedState.value = state
            }
        }

        override fun onAvailable(network: Network) {
            Logger.verbose(logger, "onAvailable $network")

            currentNetwork = network
            updateNetworkState(null)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // For any other network, the passed capabilities are ignored and the remembered
            // network is re-evaluated instead.
            if (currentNetwork == network) {
                updateNetworkState(networkCapabilities)
            } else {
                updateNetworkState(null)
            }
        }

        override fun onLost(network: Network) {
            Logger.verbose(logger, "onLost : $network")

            // Losing some other network keeps the current one, but the state is still recomputed
            // from it.
            if (currentNetwork == network) {
                currentNetwork = null
            }
            updateNetworkState(null)
        }

        override fun onUnavailable() {
            Logger.verbose(logger, "onUnavailable")

            currentNetwork = null
            updateNetworkState(null)
        }
    }

    object ProcessLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            owner.lifecycleScope.launch {
                owner.whenStarted {
                    // The collection stops and resumes with the started state, so logging happens
                    // only while the owner is at least started.
                    connectedFlow.collect { connected ->
                        if (connected) {
                            logger.debug("Network Connected", null)
                        } else {
                            logger.debug("Network Disconnected", null)
                        }
                    }
                }
            }
        }

        override fun onStart(owner: LifecycleOwner) {
            if (useNetworkCallback) {
                // A fresh checker is made on every start, and onStop unregisters whichever was
                // made last; calling onStop before any onStart on API 24+ throws because the
                // lateinit field is unset.
                networkConnectedChecker = NetworkConnectedChecker()
                connectivityManager.registerDefaultNetworkCallback(networkConnectedChecker)
            } else {
                SSAppHolder.sharedApplication.registerReceiver(
                    networkStateBroadcastReceiver,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            if (useNetworkCallback) {
                connectivityManager.unregisterNetworkCallback(networkConnectedChecker)
            } else {
                SSAppHolder.sharedApplication.unregisterReceiver(networkStateBroadcastReceiver)
            }
        }
    }

    @JvmField
    val stateLock = RunOnce()

    private lateinit var networkConnectedChecker: NetworkConnectedChecker

    /**
     * Every state write is scheduled through this runner on a Default-dispatcher coroutine scope,
     * not on the callback's thread.
     */
    private val scope = ThrottledRunner(
        CoroutineScope(
            Dispatchers.Default))
    @JvmField
    val connectedState = MutableStateFlow(false)
    val connectedFlow: StateFlow<Boolean> = connectedState.asStateFlow()

    private val networkStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.verbose(logger, "NetworkBroadcaseReceiver onReceive")
            // The broadcast carries no state of its own, so the active network is queried each
            // time it fires.
            val state = isActiveNetworkConnected()
            ThrottledRunner.scheduleAfter(scope, if (state) 0 else 1000) {
                connectedState.value = state
            }
        }
    }

    @JvmField
    val useNetworkCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @JvmStatic
    fun hasRequiredCapability(capabilities: NetworkCapabilities): Boolean {
        val caps = arrayListOf(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            caps += NetworkCapabilities.NET_CAPABILITY_VALIDATED
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            caps += NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
        }
        return caps.all(capabilities::hasCapability)
    }

    @JvmStatic
    val isConnected: Boolean
        get() {
            // Below API 24 the answer is queried live; above it, the cached flow value is
            // returned, which stays false until the callback first reports.
            return if (!useNetworkCallback) {
                isActiveNetworkConnected()
            } else {
                connectedState.value
            }
        }

    @JvmStatic
    fun isActiveNetworkConnected(): Boolean {
        // Counts a connecting network as connected, and yields false when there is no active
        // network.
        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}

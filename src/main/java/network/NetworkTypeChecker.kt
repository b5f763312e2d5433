package network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkTypeChecker {
    /** True when the active network goes over a cellular link. */
    @JvmStatic
    fun isMobileNetwork(connectivityManager: ConnectivityManager): Boolean =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
}

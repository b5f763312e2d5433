package kr.co.sysavan.phonicsiap

import org.robolectric.RobolectricTestRunner
import standin.server.PidServers
import standin.server.ServicesHandlers
import standin.server.StandInServer

/**
 * The start's runner: before Robolectric creates MainApplication, brings up the stand-in servers with every area's
 * handlers at the code's own addresses (ports 80 and 443; the hosts file maps the names to 127.0.0.1). It runs outside
 * Robolectric's sandbox, so the servers run on the JDK's own classes and the trust store is set before any client.
 */
class GameStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        StandInServer.start(80, 443)
        PidServers.start()
        ServicesHandlers.start()
    }
}

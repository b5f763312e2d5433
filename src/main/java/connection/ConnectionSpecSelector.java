/*
 * Picks, for a TLS socket, the next connection spec in list order that the socket is compatible
 * with, then narrows the socket's enabled protocols and cipher suites to that spec. nextSpecIndex
 * persists across calls, so a retry resumes after the spec last chosen. isFallback is never set
 * here: when true, TLS_FALLBACK_SCSV is added if the socket supports it. isCompatible records
 * whether a later spec would still match, so a caller can tell whether another attempt is
 * possible.
 */
package connection;

import http.CipherSuite;
import http.ConnectionSpec;

import internal.InternalAccess;
import internal.Util;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
    public final List<ConnectionSpec> connectionSpecs;
    /**
     * This is where the next search starts; it moves past each chosen spec, so repeated calls walk
     * the list and never return the same spec twice.
     */
    public int nextSpecIndex = 0;
    public boolean isFallback;
    /**
     * Each selectSpec call sets this to whether any spec after the chosen one also matches the
     * socket.
     */
    public boolean isCompatible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public final ConnectionSpec selectSpec(SSLSocket socket) throws UnknownServiceException {

        ConnectionSpec tlsSpec = null;

        boolean usesFallbackScsv;

        // Example: with specs [A, B, C], nextSpecIndex 0 and only B compatible, B is returned and
        // nextSpecIndex becomes 2.
        int i = this.nextSpecIndex;
        List<ConnectionSpec> connectionSpecs = this.connectionSpecs;
        int size = connectionSpecs.size();
        while (true) {
            if (i < size) {
                ConnectionSpec connectionSpec = connectionSpecs.get(i);
                if (connectionSpec.isCompatible(socket)) {
                    this.nextSpecIndex = i + 1;
                    tlsSpec = connectionSpec;
                    break;
                }
                i++;
            } else {
                tlsSpec = null;
                break;
            }
        }

        // Reached when no spec from nextSpecIndex onward fits, which includes an empty list; the
        // message lists the specs and the socket's enabled protocols.
        if (tlsSpec == null) {
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + isFallback
                            + ", modes=" + connectionSpecs
                            + ", supported protocols=" + Arrays.toString(socket.getEnabledProtocols()));
        }

        // Note whether any later spec would still be compatible with this socket.
        int i1 = this.nextSpecIndex;
        List<ConnectionSpec> connectionSpecs1 = this.connectionSpecs;
        int size1 = connectionSpecs1.size();
        usesFallbackScsv = false;
        for (int j = i1; j < size1; j++) {
            if (connectionSpecs1.get(j).isCompatible(socket)) {
                usesFallbackScsv = true;
                break;
            }
        }
        this.isCompatible = usesFallbackScsv;


        InternalAccess platform = InternalAccess.instance;
        boolean isFallback = this.isFallback;
        platform.getClass();
        String[] enabledCipherSuites;
        String[] enabledProtocols;

        // A null cipher list on the spec keeps the socket's enabled suites; otherwise the enabled
        // suites are intersected with the spec's using CipherSuite.orderByName.
        String[] cipherSuitesIntersection = tlsSpec.cipherSuites;
        if (cipherSuitesIntersection != null) {
            cipherSuitesIntersection = Util.intersect(CipherSuite.orderByName, socket.getEnabledCipherSuites(), cipherSuitesIntersection);
        } else {
            cipherSuitesIntersection = socket.getEnabledCipherSuites();
        }

        String[] enabledProtocols1 = tlsSpec.tlsVersions;
        if (enabledProtocols1 != null) {
            enabledProtocols1 = Util.intersect(Util.naturalOrder, socket.getEnabledProtocols(), enabledProtocols1);
        } else {
            enabledProtocols1 = socket.getEnabledProtocols();
        }

        String[] supportedCipherSuites = socket.getSupportedCipherSuites();
        Comparator<String> strCmp = CipherSuite.orderByName;
        byte[] emptyBytes = Util.emptyByteArray;
        int index = -1;
        // Linear search for TLS_FALLBACK_SCSV among the supported suites; index stays -1 when it
        // is absent.
        for (int i3 = 0; i3 < supportedCipherSuites.length; i3++) {
            if (strCmp.compare(supportedCipherSuites[i3], "TLS_FALLBACK_SCSV") == 0) {
                index = i3;
                break;
            }
        }
        // The signalling suite is appended last, and only on a fallback attempt whose socket
        // supports it; for example, 3 enabled suites become 4.
        if (isFallback && index != -1) {
            String c = supportedCipherSuites[index];

            // Add the fallback cipher suite to the set of enabled cipher suites.
            String[] newEnabledCipherSuites = new String[cipherSuitesIntersection.length + 1];
            System.arraycopy(cipherSuitesIntersection, 0, newEnabledCipherSuites, 0, cipherSuitesIntersection.length);
            newEnabledCipherSuites[newEnabledCipherSuites.length - 1] = c;
            cipherSuitesIntersection = newEnabledCipherSuites;
            enabledProtocols = enabledProtocols1;
            enabledCipherSuites = cipherSuitesIntersection;
        } else {
            enabledProtocols = enabledProtocols1;
            enabledCipherSuites = cipherSuitesIntersection;
        }

        // Builds a copy of the chosen spec narrowed to the computed suites and versions; a null
        // list leaves that socket setting untouched.
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(tlsSpec);
        builder.cipherSuites(enabledCipherSuites);
        builder.tlsVersions(enabledProtocols);
        ConnectionSpec spec = new ConnectionSpec(builder);
        String[] protocols = spec.tlsVersions;
        if (protocols != null) {
            socket.setEnabledProtocols(protocols);
        }

        String[] cipherSuites = spec.cipherSuites;
        if (cipherSuites != null) {
            socket.setEnabledCipherSuites(cipherSuites);
        }

        // Returns the spec as listed, not the narrowed copy that was applied to the socket.
        return tlsSpec;
    }
}

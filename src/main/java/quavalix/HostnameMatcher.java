/*
 * Verifies a host name against the subject alternative names of the peer's first certificate.
 * Names matching HttpUtils.IP_ADDRESS_PATTERN are compared case-insensitively with the IP address
 * entries; other names are lower-cased and matched against the DNS name entries, where a leading
 * wildcard covers one label. The subject's common name is not consulted, and a failure to read the
 * peer certificate or parse its names gives false rather than an exception.
 */
package quavalix;

import http.HttpUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class HostnameMatcher implements HostnameVerifier {
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    public static boolean matchesHost(String name, X509Certificate cert) {
        boolean valid = false;
        if(HttpUtils.IP_ADDRESS_PATTERN.matcher(name).matches()) {
            // IP addresses are matched against the IP address entries (type 7)
            List pics = getSubjectAltNames(cert, 7);

            int i = 0;
            int size = pics.size();
            while (i < size) {
                if(name.equalsIgnoreCase((String) pics.get(i))) {
                    valid = true;
                    break;
                }

                ++i;
            }

            return valid;
        }
        else {
            name = name.toLowerCase(Locale.US);

            // host names are matched against the DNS name entries (type 2)
            List names = getSubjectAltNames(cert, 2);

            Iterator iterator = names.iterator();
            while (iterator.hasNext()) {

                String pic = (String) iterator.next();
                if(matches(name, pic)) {
                    valid = true;
                    break;
                }
            }

            return valid;
        }
    }

    // Matches a lower-case host name against a DNS name that may start with a "*." wildcard.
    private static boolean matches(String hostname, String pattern) {
        // Empty names, a leading dot or a trailing double dot never match.
        if(hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..")
                || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Both sides get a trailing dot so that, for example, "example.com" and "example.com."
        // compare equal.
        if(!hostname.endsWith(".")) {
            hostname = hostname.concat(".");
        }
        if(!pattern.endsWith(".")) {
            pattern = pattern.concat(".");
        }
        pattern = pattern.toLowerCase(Locale.US);
        if(!pattern.contains("*")) {
            return hostname.equals(pattern);
        }
        // A wildcard is accepted only as the whole first label, only once, and not as the bare
        // pattern "*."; the host must be at least as long as the pattern.
        if(!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1 || hostname.length() < pattern.length()
                || "*.".equals(pattern)) {
            return false;
        }
        String suffix = pattern.substring(1);
        if(!hostname.endsWith(suffix)) {
            return false;
        }
        // Example: pattern "*.example.com." gives suffix ".example.com."; host "a.example.com."
        // leaves prefix length 1 with no dot in it and matches, while "a.b.example.com." has a dot
        // at index 1 and does not.
        int prefixLength = hostname.length() - suffix.length();
        // the wildcard covers exactly one label
        return prefixLength <= 0 || hostname.lastIndexOf('.', prefixLength - 1) == -1;
    }

    /**
     * Returns IP address entries first, then DNS name entries, in a list sized exactly for both.
     */
    public static ArrayList getAllNames(X509Certificate cert) {
        List pics1 = getSubjectAltNames(cert, 7);
        List pics2 = getSubjectAltNames(cert, 2);

        int size = pics1.size() +  pics2.size();

        ArrayList picList = new ArrayList(size);

        picList.addAll(pics1);
        picList.addAll(pics2);

        return picList;
    }

    public static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List names = new ArrayList();
        try {
            // Each entry is a list of an Integer type code and a value; the collection is null
            // when the certificate has no such extension.
            Collection sans = cert.getSubjectAlternativeNames();
            if(sans == null) {
                return Collections.emptyList();
            }

            Iterator it = sans.iterator();
            while (it.hasNext()) {

                List san = (List) it.next();
                if((san != null) && (san.size() >= 2)) {

                    Object key = san.get(0);
                    if((key != null) && (((Integer) key).intValue() == type)) {

                        Object name = san.get(1);
                        if((name != null)) {
                            names.add((String) name);
                        }
                    }
                }
            }
        }
        catch (CertificateParsingException e) {
            // An unparseable extension counts as having no names, so matching yields false.
            return Collections.emptyList();
        }

        return names;
    }

    @Override
    public final boolean verify(String name, SSLSession sslSession) {
        try {
            // The first peer certificate is the peer's own; an unverified peer makes
            // getPeerCertificates throw SSLPeerUnverifiedException, an SSLException caught below.
            return matchesHost(name, (X509Certificate) sslSession.getPeerCertificates()[0]);
        }
        catch (SSLException e) {
            // no verified peer certificate
        }

        return false;
    }
}

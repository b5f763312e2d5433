/*
 * Turns the certificate list presented by a peer into an ordered chain from its first certificate
 * towards a trust anchor. Each step asks trustAnchors for a trusted issuer of the newest
 * certificate; failing that, it takes a remaining presented certificate whose subject matches that
 * issuer and whose key verifies the signature. The chain is returned once a self-signed trusted
 * root is reached, or at a dead end after a trusted certificate was found; otherwise
 * SSLPeerUnverifiedException is raised. Equality and hash code depend only on trustAnchors.
 */
package quavalix;

import android.support.v4.media.b_2;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ChainValidator extends b_2 {
    public final IssuerLookup trustAnchors;

    public ChainValidator(IssuerLookup trustAnchors) {
        this.trustAnchors = trustAnchors;
    }

    // Orders the chain from the leaf towards a trusted, self-signed root, taking at most 9 steps.
    @Override
    public final List a(String name, List chain) throws SSLPeerUnverifiedException {
        // Copying into a deque lets used certificates be removed without changing the caller's
        // list; removeFirst throws NoSuchElementException if the list is empty.
        Deque queue = new ArrayDeque(chain);
        List result = new ArrayList();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;
        int i = 0;
        while (i < 9) {
            X509Certificate currCert = (X509Certificate) result.get(result.size() - 1);
            X509Certificate anchor = this.trustAnchors.findTrustedIssuer(currCert);
            if(anchor != null) {
                // When the first certificate is itself the anchor, it is not added a second time.
                if((result.size() > 1) || (!currCert.equals(anchor))) {
                    result.add(anchor);
                }

                boolean selfSigned = false;
                // Matching names alone do not make a root; the signature must also verify with the
                // certificate's own key.
                if(anchor.getIssuerDN().equals(anchor.getSubjectDN())) {
                    try {
                        anchor.verify(anchor.getPublicKey());
                        selfSigned = true;
                    }
                    catch (GeneralSecurityException e) {
                        // not self-signed
                    }
                }

                if(selfSigned) {
                    return result;
                }

                // Remembered so that a later dead end returns the chain built so far instead of
                // failing.
                foundTrustedCertificate = true;
            }
            else {
                Iterator it = queue.iterator();
                boolean found = false;
                while(true) {
                    if((!it.hasNext())) {
                        break;
                    }

                    X509Certificate intermediate = (X509Certificate) it.next();

                    boolean foundInter = false;
                    if(currCert.getIssuerDN().equals(intermediate.getSubjectDN())) {
                        try {
                            currCert.verify(intermediate.getPublicKey());
                            foundInter = true;
                        }
                        catch (GeneralSecurityException e) {
                            // not signed by this certificate
                        }
                    }

                    if((foundInter)) {
                        // Removing the match means each presented certificate can join the chain
                        // at most once.
                        it.remove();
                        result.add(intermediate);

                        found = true;
                        break;
                    }
                }

                if(found) {
                    i++;
                    continue;
                }

                if(!foundTrustedCertificate) {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + currCert);
                }
                break;
            }

            i++;
        }

        // For example, a first certificate followed by nine matching intermediates and no trusted
        // issuer uses up all nine steps and lands here.
        if(i >= 9) {
            throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
        }

        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if(o == this) {
            return true;
        }
        return (o instanceof ChainValidator) && (((ChainValidator) o).trustAnchors.equals(this.trustAnchors));
    }

    @Override
    public final int hashCode() {
        return this.trustAnchors.hashCode();
    }
}

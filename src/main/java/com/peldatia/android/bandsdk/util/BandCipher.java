/*
 * Wraps native routines from the bandcipher library that encrypt a token pair, decrypt access and
 * refresh tokens, and build request signatures. The library is loaded once, when the class
 * initializes. Each decode method passes the timestamp as decimal text, Base64-decodes the native
 * result and returns it as a String. They return null if that string is empty or if any step
 * throws, and the private signature helper does the same.
 */
package com.peldatia.android.bandsdk.util;

import android.util.Base64;

public class BandCipher {
    static {
        System.loadLibrary("bandcipher");
    }

    public native String encryptTokens(String accessToken, String refreshToken, String timestamp, String randomKey);

    protected native String decryptAccessToken(String encryptedToken, String timestamp, String randomKey);

    protected native String decryptRefreshToken(String encryptedTokens, String timestamp, String randomKey);

    protected native String createSignature(String strMethod, String strUrl, String nonce);

    private String createSignatureSafe(String strMethod, String strUrl, String nonce) {
        try {
            String result = createSignature(strMethod, strUrl, nonce);
            // A null native result throws NullPointerException here, and the catch turns it into
            // the same null return as an empty one.
            if (!result.isEmpty()) {
                return result;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    public final String decodeAccessToken(String encodedAccessToken, long timestamp, String randomKey) {
        try {
            // "" + timestamp turns 12345 into "12345"; the decoded bytes become text using the
            // platform default charset.
            String result = new String(Base64.decode(BandCipher.this.decryptAccessToken(encodedAccessToken, "" + timestamp, randomKey), Base64.DEFAULT));
            if (!result.isEmpty()) {
                return result;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    public final String decodeRefreshToken(String encodedRefreshToken, long timestamp, String randomKey) {
        try {
            String result = new String(Base64.decode(BandCipher.this.decryptRefreshToken(encodedRefreshToken, "" + timestamp, randomKey), Base64.DEFAULT));
            if (!result.isEmpty()) {
                return result;
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}

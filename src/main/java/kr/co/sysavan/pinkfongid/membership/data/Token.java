/*
 * Holds an access token and an rg token, giving out the access token only in HTTP Bearer form.
 * Equality and hashing cover both tokens, and either may be null.
 */
package kr.co.sysavan.pinkfongid.membership.data;


import kotlin.jvm.internal.Intrinsics;

public final class Token {
    private final String _accessToken;
    private final String rgToken;

    public Token(String accessToken, String rgToken) {
        this._accessToken = accessToken;
        this.rgToken = rgToken;
    }

    /**
     * Prefixes the raw token, so "abc" becomes "Bearer abc"; a null token yields null rather than
     * the text "Bearer null".
     */
    public final String getBearerToken() {
        String str = this._accessToken;
        if (str != null) {
            return "Bearer " + str;
        }
        return null;
    }

    public final String getRgToken() {
        return this.rgToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Token)) {
            return false;
        }
        Token token = (Token) obj;
        return Intrinsics.areEqual(this._accessToken, token._accessToken) && Intrinsics.areEqual(this.rgToken, token.rgToken);
    }

    @Override
    public final int hashCode() {
        String str = this._accessToken;
        int i = 0;
        // Hash is accessHash*31 + rgHash, with each null counting as 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String rgToken = this.rgToken;
        if (rgToken != null) {
            i = rgToken.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        // Prints both raw token values.
        return new StringBuilder("Token(_accessToken=").append(this._accessToken).append(", rgToken=").append(this.rgToken).append(')').toString();
    }
}

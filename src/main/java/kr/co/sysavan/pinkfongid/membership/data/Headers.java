/*
 * Builds the request header map for one access token. It starts from a shared static default map
 * and adds a Bearer Authorization entry when a token is present. Equality and hashing use only the
 * token.
 */
package kr.co.sysavan.pinkfongid.membership.data;


import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class Headers {
    public static final String AUTHORIZATION = "Authorization";

    /**
     * Returns the shared mutable map itself, so anything added to it shows up in every Headers
     * built afterwards.
     */
    public static final Map<String, String> defaultHeaders() {
        return Headers.defaultHeaders;
    }

    public Headers(final String accessToken) {
        this.accessToken = accessToken;

        // Copies the defaults when the object is built. Later changes to the shared map do not
        // reach an existing instance.
        HashMap<String, String> headerMap = new HashMap<String, String>(defaultHeaders());
        // With no token, no Authorization key is added. For example, token "abc" gives
        // "Authorization" -> "Bearer abc".
        if (this.accessToken != null) headerMap.put(AUTHORIZATION, "Bearer " + this.accessToken);
        this.headerMap = headerMap;
    }

    public Headers() {
        this(null);
    }

    public final Map<String, String> getHeaderMap() {
        return this.headerMap;
    }

    public String toString() {
        return new StringBuilder("Headers(accessToken=").append(this.accessToken).append(')').toString();
    }

    /**
     * headerMap is left out, so two instances with the same token are equal even if the defaults
     * changed between their constructions.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Headers)) return false;
        final Headers headers = (Headers) other;
        if (!Intrinsics.areEqual(this.accessToken, headers.accessToken)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return (this.accessToken == null ? 0 : this.accessToken.hashCode());
    }

    private final String accessToken;
    private final Map<String, String> headerMap;
    public static final Headers.Companion Companion = new Companion();
    /**
     * LinkedHashMap keeps insertion order. The HashMap copy made in the constructor does not keep
     * it.
     */
    private static final Map<String, String> defaultHeaders = new LinkedHashMap<>();
    public static final String PKG_NAME = "pfm-app_pkg_name";
    public static final String LANG = "pfm-lang";
    public static final String COUNTRY = "pfm-country";
    public static final String OS = "pfm-os";
    public static final String OS_VER = "pfm-os_ver";
    public static final String APP_VER = "pfm-app_ver";
    public static final String TIMEZONE = "pfm-timezone";

    public final static class Companion {
    }
}

/*
 * Holds the inputs of a GET request for the items a user owns: request headers, an optional
 * rgToken, the market name and the application id. queryMap is always null from the shown
 * constructors. The flag constructor fills defaults from Market.getCurrent() and
 * MembershipInitializer, so MembershipInitializer.applicationId must be set before construction
 * whenever bit 16 is on. equals, hashCode and toString cover all five fields, giving value
 * semantics.
 */
package kr.co.sysavan.pinkfongid.membership.data.request.restapi;



import java.util.Map;

import kr.co.sysavan.pinkfongid.membership.data.Headers;
import kr.co.sysavan.pinkfongid.membership.data.Market;

import membership.MembershipInitializer;

import kotlin.jvm.internal.Intrinsics;

public final class OwnedItemRequest extends GetRequest {

    private final Headers header;
    private final Map<String, String> queryMap;
    private final String rgToken;
    private final String marketName;
    private final String applicationId;

    // Bits 4, 8 and 16 of flags select the default rgToken, market name and application id.
    public OwnedItemRequest(Headers header, String rgToken, int flags) {
        // Bit 4 discards the caller's rgToken, so a call with flags 4 stores null whatever token
        // was passed.
        if ((flags & 4) != 0) {
            rgToken = null;
        }
        String marketName = null;
        // With bit 8 clear marketName stays null; when set, the current market is read once here,
        // not when the request is sent.
        if ((flags & 8) != 0) {
            marketName = Market.getCurrent().getMarketName();
        }
        String applicationId = null;
        if ((flags & 16) != 0) {
            applicationId = MembershipInitializer.applicationId;
            // A null application id with bit 16 set throws Kotlin's
            // UninitializedPropertyAccessException naming "applicationId", so no request is built.
            if (applicationId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationId");
                throw null;
            }
        }
        this.header = header;
        this.queryMap = null;
        this.rgToken = rgToken;
        this.marketName = marketName;
        this.applicationId = applicationId;
    }

    /** For the current market and this app; rgToken null authorises by the headers' access token. */
    public OwnedItemRequest(Headers header, String rgToken) {
        // 24 is 8 | 16, so both defaults apply while bit 4 stays clear and the given rgToken is
        // kept.
        this(header, rgToken, 24);
    }

    // Not meant to be called; always throws.
    public OwnedItemRequest() {
        throw null;
    }

    public final String getApplicationId() {
        return this.applicationId;
    }

    public final Headers getHeader() {
        return this.header;
    }

    public final String getMarketName() {
        return this.marketName;
    }

    public final String getRgToken() {
        return this.rgToken;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OwnedItemRequest)) {
            return false;
        }
        OwnedItemRequest ownedItemRequest = (OwnedItemRequest) o;
        // Intrinsics.areEqual treats two nulls as equal, so two requests built with the same flags
        // and a null token compare equal.
        return Intrinsics.areEqual(getHeader(), ownedItemRequest.getHeader()) && Intrinsics.areEqual(this.queryMap, ownedItemRequest.queryMap) && Intrinsics.areEqual(this.rgToken, ownedItemRequest.rgToken) && Intrinsics.areEqual(this.marketName, ownedItemRequest.marketName) && Intrinsics.areEqual(this.applicationId, ownedItemRequest.applicationId);
    }

    @Override
    public final int hashCode() {
        int queryMapHash = this.queryMap == null ? 0 : this.queryMap.hashCode();
        int rgTokenHash = this.rgToken != null ? this.rgToken.hashCode() : 0;
        // Folds header, queryMap, rgToken, marketName and applicationId in that order, multiplying
        // by 31 between steps with int wraparound and using 0 for null; a header hash of 1 with
        // every other field null gives ((1*31+0)*31+0)*31*31 = 923521.
        return (this.applicationId == null ? 0 : this.applicationId.hashCode()) + (((this.marketName == null ? 0 : this.marketName.hashCode()) + ((((getHeader().hashCode() * 31) + queryMapHash) * 31) + rgTokenHash) * 31) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("OwnedItemRequest(header=");
        builder.append(getHeader());
        builder.append(", queryMap=");
        builder.append(this.queryMap);
        builder.append(", rgToken=");
        builder.append(this.rgToken);
        builder.append(", marketName=");
        builder.append(this.marketName);
        builder.append(", applicationId=");
        return builder.append(this.applicationId).append(')').toString();
    }
}

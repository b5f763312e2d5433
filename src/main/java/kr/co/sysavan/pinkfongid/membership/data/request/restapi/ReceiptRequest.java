/*
 * Bundles the headers, an IAPReceipts body and a logged-in flag for a POST of purchase receipts,
 * adding the current market name and the application id captured at construction. Unlike
 * OwnedItemRequest it always takes both defaults, so MembershipInitializer.applicationId must be
 * set first or the constructor throws. equals, hashCode and toString use all five fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.request.restapi;



import kr.co.sysavan.pinkfongid.membership.data.Headers;
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.Market;

import membership.MembershipInitializer;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiptRequest extends PostRequest<IAPReceipts> {

    private final Headers header;
    private final IAPReceipts body;
    private final boolean isLoggedIn;
    private final String marketName;
    private final String applicationId;

    public ReceiptRequest(Headers header, IAPReceipts body, boolean isLoggedIn) {
        String marketName = Market.getCurrent().getMarketName();
        String applicationId = MembershipInitializer.applicationId;
        // Same check as the flag-16 path in OwnedItemRequest: a missing id throws
        // UninitializedPropertyAccessException naming "applicationId".
        if (applicationId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationId");
            throw null;
        }
        this.header = header;
        this.body = body;
        this.isLoggedIn = isLoggedIn;
        this.marketName = marketName;
        this.applicationId = applicationId;
    }

    public final String getApplicationId() {
        return this.applicationId;
    }

    public final IAPReceipts getBody() {
        return this.body;
    }

    public final Headers getHeader() {
        return this.header;
    }

    public final String getMarketName() {
        return this.marketName;
    }

    public final boolean isLoggedIn() {
        return this.isLoggedIn;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReceiptRequest)) {
            return false;
        }
        ReceiptRequest receiptRequest = (ReceiptRequest) o;
        // isLoggedIn is compared directly, so the same headers and body sent once logged in and
        // once not are two different requests.
        return Intrinsics.areEqual(getHeader(), receiptRequest.getHeader()) && Intrinsics.areEqual(getBody(), receiptRequest.getBody()) && this.isLoggedIn == receiptRequest.isLoggedIn && Intrinsics.areEqual(this.marketName, receiptRequest.marketName) && Intrinsics.areEqual(this.applicationId, receiptRequest.applicationId);
    }

    @Override
    public final int hashCode() {
        int hashCode = getHeader().hashCode();
        // The boolean contributes 1 for true and 0 for false; with header hash 1, body hash 2 and
        // isLoggedIn true this step gives ((2+31)*31+1)*31 = 31744 before marketName and
        // applicationId are folded in.
        int combined = (((getBody().hashCode() + (hashCode * 31)) * 31) + (this.isLoggedIn ? 1 : 0)) * 31;
        return this.applicationId.hashCode() + ((this.marketName.hashCode() + combined) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ReceiptRequest(header=");
        builder.append(getHeader());
        builder.append(", body=");
        builder.append(getBody());
        builder.append(", isLoggedIn=");
        builder.append(this.isLoggedIn);
        builder.append(", marketName=");
        builder.append(this.marketName);
        builder.append(", applicationId=");
        return builder.append(this.applicationId).append(')').toString();
    }
}

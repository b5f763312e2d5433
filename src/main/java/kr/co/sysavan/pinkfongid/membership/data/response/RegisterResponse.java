/*
 * Gson target for the reply to a receipt registration, carrying the offline expiry value, two
 * OwnedItem lists, a result flag, an optional retryable flag, an error message and an rgToken. All
 * fields are set by reflection, and getters expose the expiry, ownedItems, result and rgToken.
 * equals, hashCode and toString take all seven fields in declaration order.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;


import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterResponse {

    @SerializedName("offline_expires_date")
    private long offlineExpiresDate;

    @SerializedName("owned_items_of_receipts")
    private List<OwnedItem> ownedItemsOfReceipts;

    @SerializedName("owned_items")
    private List<OwnedItem> ownedItems;

    @SerializedName("result")
    private boolean result;

    /**
     * Boxed, so a reply without "retryable" leaves null, which in equals matches neither true nor
     * false.
     */
    @SerializedName("retryable")
    private Boolean retryable;

    @SerializedName("error_msg")
    private String errorMsg;

    @SerializedName("rg_token")
    private String rgToken;

    public final long getOfflineExpiresDate() {
        return this.offlineExpiresDate;
    }

    public final List<OwnedItem> getOwnedItems() {
        return this.ownedItems;
    }

    public final boolean getResult() {
        return this.result;
    }

    public final String getRgToken() {
        return this.rgToken;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RegisterResponse)) {
            return false;
        }
        RegisterResponse registerResponse = (RegisterResponse) o;
        return this.offlineExpiresDate == registerResponse.offlineExpiresDate && Intrinsics.areEqual(this.ownedItemsOfReceipts, registerResponse.ownedItemsOfReceipts) && Intrinsics.areEqual(this.ownedItems, registerResponse.ownedItems) && this.result == registerResponse.result && Intrinsics.areEqual(this.retryable, registerResponse.retryable) && Intrinsics.areEqual(this.errorMsg, registerResponse.errorMsg) && Intrinsics.areEqual(this.rgToken, registerResponse.rgToken);
    }

    @Override
    public final int hashCode() {
        int rgTokenHash = 0;
        long expiresDate = this.offlineExpiresDate;
        // Starts the 31-multiplier fold with the expiry folded to an int, then adds
        // ownedItemsOfReceipts and ownedItems; with expiry 0 and both list hashes 1 this gives
        // ((0*31+1)*31+1)*31 = 992.
        int hashCode = (this.ownedItems.hashCode() + ((this.ownedItemsOfReceipts.hashCode() + (((int) (expiresDate ^ (expiresDate >>> 32))) * 31)) * 31)) * 31;
        boolean result = this.result;
        int resultHash = 0;
        if (result) {
            resultHash = 1;
        }
        // The flag adds 1 for true and 0 for false before the next multiply, so 992 with result
        // true becomes 993 * 31 = 30783.
        int withResult = (resultHash + hashCode) * 31;
        Boolean retryable = this.retryable;
        // The nullable fields retryable, errorMsg and rgToken add 0 when absent, so a reply
        // carrying none of them still hashes.
        int withRetryable = (withResult + (retryable == null ? 0 : retryable.hashCode())) * 31;
        String errorMsg = this.errorMsg;
        int withErrorMsg = (withRetryable + (errorMsg == null ? 0 : errorMsg.hashCode())) * 31;
        String rgToken = this.rgToken;
        if (rgToken != null) {
            rgTokenHash = rgToken.hashCode();
        }
        return withErrorMsg + rgTokenHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RegisterResponse(offlineExpiresDate=");
        builder.append(this.offlineExpiresDate);
        builder.append(", ownedItemsOfReceipts=");
        builder.append(this.ownedItemsOfReceipts);
        builder.append(", ownedItems=");
        builder.append(this.ownedItems);
        builder.append(", result=");
        builder.append(this.result);
        builder.append(", retryable=");
        builder.append(this.retryable);
        builder.append(", errorMsg=");
        builder.append(this.errorMsg);
        builder.append(", rgToken=");
        return builder.append(this.rgToken).append(')').toString();
    }
}

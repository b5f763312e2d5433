/*
 * Gson target for the owned-items reply, holding an offline expiry value and the list of OwnedItem
 * records. Both fields are filled by reflection and read through the two getters. A missing
 * "offline_expires_date" leaves 0, and a missing "owned_items" leaves the list null.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

import kotlin.jvm.internal.Intrinsics;

public final class OwnedItemResponse {

    @SerializedName("offline_expires_date")
    private long offlineExpiresDate;

    @SerializedName("owned_items")
    private List<OwnedItem> ownedItems;

    public final long getOfflineExpiresDate() {
        return this.offlineExpiresDate;
    }

    public final List<OwnedItem> getOwnedItems() {
        return this.ownedItems;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OwnedItemResponse)) {
            return false;
        }
        OwnedItemResponse ownedItemResponse = (OwnedItemResponse) o;
        return this.offlineExpiresDate == ownedItemResponse.offlineExpiresDate && Intrinsics.areEqual(this.ownedItems, ownedItemResponse.ownedItems);
    }

    @Override
    public final int hashCode() {
        long expiresDate = this.offlineExpiresDate;
        // The long is folded to an int by XORing its high and low halves, so an expiry of 1 folds
        // to 1 and adds 31 to the list hash.
        return this.ownedItems.hashCode() + (((int) (expiresDate ^ (expiresDate >>> 32))) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("OwnedItemResponse(offlineExpiresDate=");
        builder.append(this.offlineExpiresDate);
        builder.append(", ownedItems=");
        builder.append(this.ownedItems);
        builder.append(')');
        return builder.toString();
    }
}

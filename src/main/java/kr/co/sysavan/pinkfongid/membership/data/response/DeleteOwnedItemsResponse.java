/*
 * Gson target for a deletion reply. Its "deleted_owneditem_count" object is read into a
 * DeletedOwnedItemsCount; the field is set by reflection only, and equals, hashCode and toString
 * delegate to that nested count.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteOwnedItemsResponse {

    @SerializedName("deleted_owneditem_count")
    private DeletedOwnedItemsCount deletedOwnedItemCount;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeleteOwnedItemsResponse)) {
            return false;
        }
        return Intrinsics.areEqual(this.deletedOwnedItemCount, ((DeleteOwnedItemsResponse) o).deletedOwnedItemCount);
    }

    @Override
    public final int hashCode() {
        // Returns the nested count's hash, which is the deleted count itself.
        return this.deletedOwnedItemCount.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DeleteOwnedItemsResponse(deletedOwnedItemCount=");
        builder.append(this.deletedOwnedItemCount);
        builder.append(')');
        return builder.toString();
    }
}

/*
 * Gson reads the number of deleted owned items from a JSON key containing a dot, taken as one
 * literal name; a reply without that key leaves the int at 0.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import com.google.gson.annotations.SerializedName;

public final class DeletedOwnedItemsCount {

    @SerializedName("appservice.OwnedItem")
    private int deletedCount;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeletedOwnedItemsCount)) {
            return false;
        }
        return this.deletedCount == ((DeletedOwnedItemsCount) o).deletedCount;
    }

    @Override
    public final int hashCode() {
        // The count is its own hash, so 3 deleted items hash to 3.
        return this.deletedCount;
    }

    @Override
    public final String toString() {
        return new StringBuilder("DeletedOwnedItemsCount(deletedCount=").append(this.deletedCount).append(')').toString();
    }
}

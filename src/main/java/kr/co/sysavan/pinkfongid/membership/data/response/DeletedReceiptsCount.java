/*
 * Gson reads the number of deleted receipts from the dotted JSON key shown, taken as one literal
 * name; a reply without that key leaves the int at 0.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import com.google.gson.annotations.SerializedName;

public final class DeletedReceiptsCount {

    @SerializedName("iapreceipt.GooglemarketReceipt")
    private int deletedCount;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeletedReceiptsCount)) {
            return false;
        }
        return this.deletedCount == ((DeletedReceiptsCount) o).deletedCount;
    }

    @Override
    public final int hashCode() {
        // The count is its own hash, so 2 deleted receipts hash to 2.
        return this.deletedCount;
    }

    @Override
    public final String toString() {
        return new StringBuilder("DeletedReceiptsCount(deletedCount=").append(this.deletedCount).append(')').toString();
    }
}

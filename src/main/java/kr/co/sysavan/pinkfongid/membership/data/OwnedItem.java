/*
 * Models one item a user owns, either a one-off nc-item or a subscription, read from JSON whose
 * keys are mapped to fields by Gson's @SerializedName. The no-arg constructor sets defaults, and
 * these remain in place when a key is absent from the JSON. isActive combines kind, the available
 * flag and endDate to decide whether the item is in force. The flattenSkuGroups and filterUsable
 * helpers build on isActive. Equality uses only id and origin market.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OwnedItem {

    /**
     * Wire strings for the JSON kind field. isNcItem and isSubs compare kind with these exact
     * strings, so any other string makes both return false.
     */
    public enum Kind {
        NcItem("nc-item"),
        Subs("subs");

        private final String value;

        Kind(String v) {
            value = v;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Numeric codes for the status field, which the class itself keeps as a raw Integer.
     */
    public enum OwnedItemStatus {
        OK(0),
        PAYMENT_ERROR(1),
        CANCEL_READY(2),
        REFUND(3),
        ETC_CANCEL(4),
        ETC_ERROR(99);

        private final int code;

        OwnedItemStatus(int code) {
            this.code = code;
        }
    }

    public static final class Companion {}

    public static final Companion Companion = new Companion();

    /**
     * Store id of the item. Together with originMarket it forms the identity used by equals and
     * hashCode.
     */
    @SerializedName("vsku")
    private final String id;

    @SerializedName("kind")
    private final String kind;

    /**
     * Ids this item covers besides its own. It may be null, and flattenSkuGroups treats null as an
     * empty list.
     */
    @SerializedName("included_vskus")
    private final List<String> included;

    @SerializedName("subs_level")
    private final Integer level;

    /**
     * beginDate, endDate and cancelDate are in seconds. isActive compares endDate with the current
     * time divided by 1000.
     */
    @SerializedName("begin_date")
    private final Long beginDate;

    @SerializedName("end_date")
    private final Long endDate;

    @SerializedName("cancel_date")
    private final Long cancelDate;

    @SerializedName("status")
    private final Integer status;

    @SerializedName("is_trial_period")
    private final Boolean isTrialPeriod;

    @SerializedName("is_discount_period")
    private final Boolean isDiscountPeriod;

    @SerializedName("origin_market")
    private final String originMarket;

    @SerializedName("origin_bundle_or_pkg")
    private final String originIdentifier;

    @SerializedName("origin_inapp_id")
    private final String originSku;

    @SerializedName("origin_purchase_token")
    private final String originPurchaseToken;

    @SerializedName("owner_uid")
    private final Long ownerUid;

    /**
     * isActive treats null as available. Only an explicit false makes a non-nc-item inactive.
     */
    @SerializedName("available")
    private final Boolean available;

    /**
     * Defaults are an empty id, kind and originMarket, level -1, both period flags false,
     * available true, and null for everything else. With an empty kind, the item is neither an
     * nc-item nor a subscription.
     */
    public OwnedItem() {
        Integer defaultLevel = -1;
        Boolean falseValue = Boolean.FALSE;
        Boolean trueValue = Boolean.TRUE;
        this.id = "";
        this.kind = "";
        this.included = null;
        this.level = defaultLevel;
        this.beginDate = null;
        this.endDate = null;
        this.cancelDate = null;
        this.status = null;
        this.isTrialPeriod = falseValue;
        this.isDiscountPeriod = falseValue;
        this.originMarket = "";
        this.originIdentifier = null;
        this.originSku = null;
        this.originPurchaseToken = null;
        this.ownerUid = null;
        this.available = trueValue;
    }

    /**
     * Two items are equal when id and originMarket match, whatever their other fields. For
     * example, two records of the same store item with different end dates count as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof OwnedItem)) {
            return false;
        }
        return Intrinsics.areEqual(this.id, ((OwnedItem) obj).id) && Intrinsics.areEqual(this.originMarket, ((OwnedItem) obj).originMarket);
    }

    /**
     * Uses the same two fields as equals: 31 times the id hash plus the market hash. This keeps
     * equal items in the same hash bucket.
     */
    @Override
    public final int hashCode() {
        return this.originMarket.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OwnedItem(id=");
        sb.append(this.id);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", included=");
        sb.append(this.included);
        sb.append(", level=");
        sb.append(this.level);
        sb.append(", beginDate=");
        sb.append(this.beginDate);
        sb.append(", endDate=");
        sb.append(this.endDate);
        sb.append(", cancelDate=");
        sb.append(this.cancelDate);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", isTrialPeriod=");
        sb.append(this.isTrialPeriod);
        sb.append(", isDiscountPeriod=");
        sb.append(this.isDiscountPeriod);
        sb.append(", originMarket=");
        sb.append(this.originMarket);
        sb.append(", originIdentifier=");
        sb.append(this.originIdentifier);
        sb.append(", originSku=");
        sb.append(this.originSku);
        sb.append(", originPurchaseToken=");
        sb.append(this.originPurchaseToken);
        sb.append(", ownerUid=");
        sb.append(this.ownerUid);
        sb.append(", available=");
        sb.append(this.available);
        sb.append(')');
        return sb.toString();
    }

    /**
     * nc-items are active whatever their other fields hold. Any other item must not be flagged
     * unavailable and must have an endDate no earlier than now. A missing endDate means inactive.
     * Example: endDate 5000 and a current time of 5000 seconds give true, while 5001 gives false.
     */
    public final boolean isActive() {
        boolean unavailable;
        boolean booleanValue;
        if (isNcItem()) {
            return true;
        }
        Boolean available = this.available;
        boolean notExpired = false;
        if (available != null) {
            unavailable = !available.booleanValue();
        } else {
            unavailable = false;
        }
        if (unavailable) {
            return false;
        }
        // Current time in seconds, the unit of endDate
        long currentTimeMillis = System.currentTimeMillis() / ((long) 1000);
        Long endDate = this.endDate;
        if (endDate != null) {
            // The comparison is inclusive, so the item still counts as active during the second
            // equal to endDate.
            if (currentTimeMillis <= endDate.longValue()) {
                notExpired = true;
            }
            if (notExpired) {
                booleanValue = true;
                return booleanValue;
            }
        }
        booleanValue = false;
        return booleanValue;
    }

    public final String getId() {
        return this.id;
    }

    public final List<String> getIncluded() {
        return this.included;
    }

    public final String getOriginPurchaseToken() {
        return this.originPurchaseToken;
    }

    public final boolean isNcItem() {
        // An exact string match, so a kind with other casing or extra spaces is not an nc-item.
        return Intrinsics.areEqual(this.kind, Kind.NcItem.getValue());
    }

    public final boolean isSubs() {
        return Intrinsics.areEqual(this.kind, Kind.Subs.getValue());
    }
}

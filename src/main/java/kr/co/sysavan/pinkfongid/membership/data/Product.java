/*
 * Models two kinds of product parsed from JSON: Ptv and Interactive. Gson fills their fields
 * through the @SerializedName keys, and callers use both kinds through the abstract Product API.
 * Each kind keeps the purchase_status and type values as raw strings. Its is… predicates compare
 * those strings against the values of its own nested enums, so the enums list the accepted wire
 * values rather than acting as field types. The two SkuDetail fields are transient, so Gson never
 * fills them and only the setters do. In test mode, showStatusLabel turns the current status into
 * a short toast label.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import android.content.Context;

import java.util.Objects;

import android.widget.Toast;

import com.google.gson.annotations.SerializedName;

import membership.MembershipInitializer;

/**
 * Abstract base that lets callers treat both kinds alike through three total-subscription checks,
 * the display getters and the SkuDetail accessors. It holds no fields of its own; each subclass
 * declares and stores its own copies.
 */
public abstract class Product {

    /**
     * Known badge strings. getBadge returns the raw JSON string, not a Badge, so a caller must
     * compare it with getValue() of a constant. A string outside this list matches none of them,
     * and nothing here maps it to None.
     */
    public enum Badge {

        Recommend("recommend"),
        Sale("sale"),
        Event("event"),
        Popular("popular"),
        None("none");

        private final String value;

        Badge(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Marker interface with no methods, implemented by the purchasable and unpurchasable status
     * enums of both subclasses so that one variable can hold any of them. Which of the two enums a
     * value belongs to is separate from the purchasable flag read from JSON; nothing here derives
     * one from the other.
     */
    public interface PurchaseStatus {
    }

    /**
     * Product whose type is either subs or total-subs. Its equals and hashCode cover every field,
     * including the transient SkuDetails. Two instances parsed from identical JSON therefore stop
     * being equal once a detail or the status is set on only one of them.
     */
    public static final class Ptv extends Product {

        /**
         * Wire strings of the type field. TotalSubs uses the same string as
         * Interactive.Type.TotalSubs, but the two enums are separate types.
         */
        public enum Type {

            PtvSubs("subs"),
            TotalSubs("total-subs");

            private final String value;

            Type(final String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * purchase_status strings grouped as purchasable for this kind. Each has an is… predicate
         * below that matches it exactly.
         */
        public enum PurchasableStatus implements PurchaseStatus {

            DifferentMarket("duplicated_purchase_different_market"),
            DuplicateSubscribe("duplicate_subscribe"),
            RequireLoginWhenPurchaseTotalSubs("require_login_when_purchase_total_subs"),
            SubscribedTotalSubsByCurrentPidButCanPurchase("subscribed_total_subs_by_current_id_but_can_purchase");

            private final String value;

            PurchasableStatus(final String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * purchase_status strings grouped as unpurchasable for this kind. Several share a constant
         * name with Interactive's enum but carry a different string, so a status must be checked
         * with the predicates of the class it came from.
         */
        public enum UnPurchasableStatus implements PurchaseStatus {

            ScheduledSale("scheduled_for_sale"),
            ReadyForDownUpGrade("ready_for_down_up_grade"),
            ReadyForDownUpGradeFromOtherStore("ready_for_down_up_grade_from_other_store"),
            SubscribedFromOtherStores("subscribed_from_other_stores"),
            NotSupportedCountry("not_supported_country"),
            SubscribedTotalSubsByOtherPidAndRequireLogin("subscribed_total_subs_by_other_pid_and_require_login"),
            SubscribedTotalSubsByOtherPid("subscribed_total_subs_by_other_pid"),
            SubscribedPtvSubsByOtherPidAndRequireLogin("subscribed_ptv_subs_by_other_pid_and_require_login"),
            SubscribedPtvSubsByOtherPid("subscribed_ptv_subs_by_other_pid"),
            AlreadySubsSubscribed("already_subs_subscribed");

            private final String value;

            UnPurchasableStatus(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Gson sets these by reflection from the annotated keys. A key missing from the JSON
         * leaves the Java default, so any String or object here may be null, booleans false and
         * numbers 0.
         */
        @SerializedName("display_id")           private String displayId;
        @SerializedName("product_id")           private String productId;
        @SerializedName("status")               private String status;
        @SerializedName("level")                private String level;
        @SerializedName("title")                private String title;
        @SerializedName("owned_item")           private OwnedItem ownedItem;
        @SerializedName("latest_update_date")   private long latestUpdate;
        @SerializedName("badge")                private String badge;

        @SerializedName("thumbnail")            private ImageUrl thumbnail;
        /**
         * Purchasable flag as sent in JSON. No method in this class reads it except equals,
         * hashCode and toString.
         */
        @SerializedName("purchasable")          private boolean isPurchasable;
        /**
         * Raw status string, possibly null. Every status predicate compares it with
         * Objects.equals, so a null status makes all of them return false rather than throw.
         */
        @SerializedName("purchase_status")      private String purchaseStatus;
        @SerializedName("inapp")                private InApp inApp;
        @SerializedName("original_price_inapp") private InApp originalPriceInApp;
        @SerializedName("seq")                  private int sequence;

        @SerializedName("is_subscribed")        private boolean isSubscribed;
        @SerializedName("type")                 private String type;
        /**
         * Combined with isSubscribed and type, this flag separates a subscription bound to the
         * current id from one bound to another id in the …ByCurrentId and …ByOtherId checks.
         */
        @SerializedName("is_binding_by_current_pid") private boolean isBindingCurrentId;

        /**
         * transient keeps Gson from reading or writing these, so they stay null until
         * setOriginalDetail or setSaleDetail is called.
         */
        private transient SkuDetail originalDetail;
        private transient SkuDetail saleDetail;

        /**
         * Each status predicate is an exact, case-sensitive match of purchaseStatus against one
         * enum value. All values across this class's two status enums are distinct, so for a given
         * status at most one of these predicates is true.
         */
        public boolean isReadyForDownUpGradeFromOtherStore() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.ReadyForDownUpGradeFromOtherStore.getValue());
        }

        public boolean isRequireLoginForTotalSubs() {
            return Objects.equals(purchaseStatus, PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
        }

        public boolean isScheduledSale() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.ScheduledSale.getValue());
        }

        public boolean isSubscribedFromOtherStores() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.SubscribedFromOtherStores.getValue());
        }

        public boolean isPtvSubsByOtherPid() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.SubscribedPtvSubsByOtherPid.getValue());
        }

        public boolean isPtvSubsByOtherPidRequireLogin() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
        }

        public boolean isTotalSubsByOtherPidRequireLogin() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
        }

        public boolean isTotalSubsByCurrentPidPurchasable() {
            return Objects.equals(purchaseStatus, PurchasableStatus.SubscribedTotalSubsByCurrentPidButCanPurchase.getValue());
        }

        public boolean isTotalSubsByOtherPid() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
        }

        /**
         * Tests the type field, not the status. A product can be total-subs and still have any
         * purchase status.
         */
        public boolean isTotalSubs() {
            return Objects.equals(type, Type.TotalSubs.getValue());
        }

        @Override
        public boolean equals(Object obj) {
            // Identity shortcut; it also makes x.equals(x) true without walking the fields.
            if(this == obj) {
                return true;
            }

            // instanceof is false for null, so a null argument returns false here. Because Ptv is
            // final, no subclass can make the comparison asymmetric.
            if (!(obj instanceof Ptv)) {
                return false;
            }

            final Ptv another = (Ptv) obj;

            // Compares fields one by one and returns at the first mismatch. Objects.equals treats
            // two nulls as equal, and primitives use ==.
            if (!Objects.equals(this.displayId, another.displayId)) { return false; }
            if (!Objects.equals(this.productId, another.productId)) { return false; }
            if (!Objects.equals(this.status, another.status)) { return false; }
            if (!Objects.equals(this.level, another.level)) { return false; }
            if (!Objects.equals(this.title, another.title)) { return false; }
            if (!Objects.equals(this.ownedItem, another.ownedItem)) { return false; }
            if (this.latestUpdate != another.latestUpdate) { return false; }
            if (!Objects.equals(this.badge, another.badge)) { return false; }
            if (!Objects.equals(this.thumbnail, another.thumbnail)) { return false; }
            if (this.isPurchasable != another.isPurchasable) { return false; }
            if (!Objects.equals(this.purchaseStatus, another.purchaseStatus)) { return false; }
            if (!Objects.equals(this.inApp, another.inApp)) { return false; }
            if (!Objects.equals(this.originalPriceInApp, another.originalPriceInApp)) { return false; }
            if (this.sequence != another.sequence) { return false; }
            if (this.isSubscribed != another.isSubscribed) { return false; }
            if (!Objects.equals(this.type, another.type)) { return false; }
            if (this.isBindingCurrentId != another.isBindingCurrentId) { return false; }
            // The transient SkuDetails take part in equality, so equality depends on which details
            // have been attached, not only on the parsed JSON.
            if (!Objects.equals(this.originalDetail, another.originalDetail)) { return false; }
            if (!Objects.equals(this.saleDetail, another.saleDetail)) { return false; }

            return true;
        }

        @Override
        public int hashCode() {
            // Every reference field counts as 0 when null. The
            // multiply-by-31 sums wrap on int overflow.
            int result = 0;

            result = 31 * result + (this.displayId != null ? this.displayId.hashCode() : 0);
            result = 31 * result + (this.productId != null ? this.productId.hashCode() : 0);
            result = 31 * result + (this.status != null ? this.status.hashCode() : 0);
            result = 31 * result + (this.level != null ? this.level.hashCode() : 0);
            result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
            result = 31 * result + (this.ownedItem != null ? this.ownedItem.hashCode() : 0);
            // Folds the 64-bit value into 32 bits by XOR-ing its high and low halves. For example,
            // latestUpdate 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, and the int cast
            // keeps 3.
            result = 31 * result + ((int) (this.latestUpdate ^ (this.latestUpdate >>> 32)));
            result = 31 * result + (this.badge != null ? this.badge.hashCode() : 0);
            result = 31 * result + (this.thumbnail != null ? this.thumbnail.hashCode() : 0);
            // Booleans contribute 1 for true and 0 for false.
            result = 31 * result + (this.isPurchasable ? 1 : 0);
            result = 31 * result + (this.purchaseStatus != null ? this.purchaseStatus.hashCode() : 0);
            result = 31 * result + (this.inApp != null ? this.inApp.hashCode() : 0);
            result = 31 * result + (this.originalPriceInApp != null ? this.originalPriceInApp.hashCode() : 0);
            result = 31 * result + this.sequence;
            result = 31 * result + (this.isSubscribed ? 1 : 0);
            result = 31 * result + (this.type != null ? this.type.hashCode() : 0);
            result = 31 * result + (this.isBindingCurrentId ? 1 : 0);
            // The SkuDetails and purchaseStatus feed the hash. A Ptv stored as a HashMap key or in
            // a HashSet must not have its details or status changed while stored, or later lookups
            // will search the wrong bucket.
            result = 31 * result + (this.originalDetail != null ? this.originalDetail.hashCode() : 0);
            result = 31 * result + (this.saleDetail != null ? this.saleDetail.hashCode() : 0);

            return result;
        }

        @Override
        public String toString() {
            // Concatenates every field, including the details. Nested objects print through their
            // own toString and null prints as "null".
            return "Ptv(displayId=" + displayId +  ", " +
                    "productId=" + productId +  ", " +
                    "status=" + status +  ", " +
                    "level=" + level +  ", " +
                    "title=" + title +  ", " +
                    "ownedItem=" + ownedItem +  ", " +
                    "latestUpdate=" + latestUpdate +  ", " +
                    "badge=" + badge +  ", " +
                    "thumbnail=" + thumbnail +  ", " +
                    "isPurchasable=" + isPurchasable +  ", " +
                    "purchaseStatus=" + purchaseStatus +  ", " +
                    "inApp=" + inApp +  ", " +
                    "originalPriceInApp=" + originalPriceInApp +  ", " +
                    "sequence=" + sequence +  ", " +
                    "isSubscribed=" + isSubscribed +  ", " +
                    "type=" + type +  ", " +
                    "isBindingCurrentId=" + isBindingCurrentId +  ", " +
                    "originalDetail=" + originalDetail +  ", " +
                    "saleDetail=" + saleDetail + ")";
        }

        @Override
        public boolean isTotalSubscribed() {
            // & on booleans evaluates every operand, so isTotalSubs runs even when isSubscribed is
            // false. The leading true does not change the result. Example: isSubscribed true and
            // type "total-subs" give true whatever isBindingCurrentId holds.
            return true & isSubscribed & isTotalSubs();
        }

        @Override
        public boolean isTotalSubscribedByOtherId() {
            // Adds the binding flag to the total-subs check. With isSubscribed true,
            // isBindingCurrentId false and type "total-subs" this is true and
            // isTotalSubscribedByCurrentId is false, so for one instance at most one of the two
            // holds.
            return true & isSubscribed & !isBindingCurrentId & isTotalSubs();
        }

        @Override
        public boolean isTotalSubscribedByCurrentId() {
            return true & isSubscribed & isBindingCurrentId & isTotalSubs();
        }

        @Override
        public String getBadge() {
            return badge;
        }

        public String getProductId() {
            return productId;
        }

        @Override
        public InApp getInApp() {
            return inApp;
        }

        @Override
        public InApp getOriginalPriceInApp() {
            return originalPriceInApp;
        }

        @Override
        public ImageUrl getThumbnail() {
            return thumbnail;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public SkuDetail getOriginalDetail() { return originalDetail; }

        @Override
        public void setOriginalDetail(SkuDetail detail) { this.originalDetail = detail; }

        @Override
        public SkuDetail getSaleDetail() { return saleDetail; }

        @Override
        public void setSaleDetail(SkuDetail detail) { this.saleDetail = detail; }

        /**
         * Raw type string; compare with Type.getValue(), or use isTotalSubs and isPtvSubs.
         */
        public String getType() {
            return type;
        }

        public boolean isSubscribed() {
            return isSubscribed;
        }

        public String getPurchaseStatus() {
            return purchaseStatus;
        }

        /**
         * Replaces the string that every status predicate and showStatusLabel read. For a Ptv this
         * also changes equals and hashCode.
         */
        public void setPurchaseStatus(String purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        public boolean isBindingCurrentId() {
            return isBindingCurrentId;
        }

        public boolean isAlreadySubscribed() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.AlreadySubsSubscribed.getValue());
        }

        public boolean isDifferentMarketPurchase() {
            return Objects.equals(purchaseStatus, PurchasableStatus.DifferentMarket.getValue());
        }

        public boolean isDuplicateSubscribe() {
            return Objects.equals(purchaseStatus, PurchasableStatus.DuplicateSubscribe.getValue());
        }

        /**
         * Maps the current status to a bracketed label and shows it as a short toast.
         * MembershipInitializer.testMode is read on every call, so toggling it takes effect at
         * once. Toast.makeText needs a thread with a Looper, normally the main thread.
         */
        public void showStatusLabel(Context context) {
            final boolean isTestMode = MembershipInitializer.testMode;
            if (!isTestMode) {
                // 테스트 모드가 아닌 경우 아무것도 보여주지 않는다.
                return;
            }

            // The empty string is always overwritten, since the chain below ends in a plain else.
            String statusText = "";

            // Two distinct statuses share this label. Because at most one predicate can be true,
            // the order of the branches does not change which label is shown.
            if (isDifferentMarketPurchase() || isDuplicateSubscribe()) {
                statusText = "[J] 팝업";
            } else if (isRequireLoginForTotalSubs()) {
                statusText = "[W-1] 팝업";
            } else if (isScheduledSale()) {
                statusText = "[L] 팝업";
            } else if (isReadyForDownUpGrade()) {
                statusText = "[H] 팝업";
            } else if (isReadyForDownUpGradeFromOtherStore()) {
                statusText = "[K] 팝업";
            } else if (isSubscribedFromOtherStores()) {
                statusText = "[G] 팝업";
            } else if (isNotSupportedCountry()) {
                statusText = "[A] 팝업";
            } else if (isTotalSubsByOtherPidRequireLogin()) {
                statusText = "[Z] 팝업";
            } else if (isTotalSubsByOtherPid()) {
                statusText = "[C-2] 팝업";
            } else if (isTotalSubsByCurrentPidPurchasable()) {
                statusText = "[D] 팝업";
            } else if (isPtvSubsByOtherPidRequireLogin()) {
                statusText = "[Z-3] 팝업";
            } else if (isPtvSubsByOtherPid()) {
                statusText = "[Z-2] 팝업";
            } else if (isAlreadySubscribed()) {
                statusText = "[E] 팝업";
            } else {
                // Each value of both Ptv status enums has a branch above, so this is reached only
                // for a null status or a string this class does not list, such as Interactive's
                // "duplicated_subscribe".
                statusText = "[???] 팝업";
            }

            Toast.makeText(context, statusText, Toast.LENGTH_SHORT).show();
        }

        public boolean isNotSupportedCountry() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.NotSupportedCountry.getValue());
        }

        public boolean isPtvSubs() {
            // Matches type "subs", the counterpart of isTotalSubs.
            return Objects.equals(type, Type.PtvSubs.getValue());
        }

        public boolean isPtvSubscribed() {
            // Same non-short-circuit pattern as isTotalSubscribed, but for type "subs". Example:
            // isSubscribed true with type "total-subs" gives false here and true in
            // isTotalSubscribed.
            return true & isSubscribed & isPtvSubs();
        }

        public boolean isPtvSubscribedByOtherId() {
            // True only when subscribed, not bound to the current id and of type "subs". It and
            // isPtvSubscribedByCurrentId can never both be true.
            return true & isSubscribed & !isBindingCurrentId & isPtvSubs();
        }

        public boolean isPtvSubscribedByCurrentId() {
            return true & isSubscribed & isBindingCurrentId & isPtvSubs();
        }

        public boolean isReadyForDownUpGrade() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.ReadyForDownUpGrade.getValue());
        }
    }

    /**
     * Product whose type is nc-item or total-subs. Unlike Ptv, two instances are equal whenever
     * their productIds match, whatever else they hold. Setting details or the status therefore
     * leaves equality and hash unchanged.
     */
    public static final class Interactive extends Product {

        /**
         * Several strings here differ from those of Ptv constants with the same name.
         * AlreadySubscribed is "already_subscribed" where Ptv's check uses
         * "already_subs_subscribed", and SubscribedTotalSubsByOtherPidAndRequireLogin swaps the
         * word order. A status therefore matches only the predicates of its own class.
         */
        public enum UnPurchasableStatus implements PurchaseStatus {

            ScheduledSale("scheduled_for_sale"),
            ReadyForDownUpGrade("ready_for_down_up_grade"),
            SubscribedFromOtherStores("subscribed_from_other_stores"),
            ReadyForDownUpGradeFromOtherStore("ready_for_down_up_grade_from_other_store"),
            NotSupportedCountry("not_supported_country"),
            SubscribedTotalSubsByOtherPid("subscribed_total_subs_by_other_pid"),
            SubscribedTotalSubsByOtherPidAndRequireLogin("subscribed_subs_total_by_other_pid_and_require_login"),
            PurchasedNcItemByOtherPidAndRequireLogin("purchased_nc_item_by_other_pid_and_require_login"),
            AlreadySubscribed("already_subscribed"),
            AlreadyPurchased("already_purchased"),;

            private final String value;

            UnPurchasableStatus(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * DuplicateSubscribe here is "duplicated_subscribe", while Ptv's is "duplicate_subscribe",
         * so the same isDuplicateSubscribe name accepts a different string in each class.
         */
        public enum PurchasableStatus implements PurchaseStatus {

            DifferentMarket("duplicated_purchase_different_market"),
            DuplicateSubscribe("duplicated_subscribe"),
            SubscribedTotalSubsButCanPurchase("subscribed_total_subs_but_can_purchase"),
            SubscribedTotalSubsByOtherPidButCanPurchase("subscribed_total_subs_by_other_pid_but_can_purchase"),
            PurchasedNcItemByOtherPidButCanPurchase("purchased_nc_item_by_other_pid_but_can_purchase"),
            RequireLoginWhenPurchaseTotalSubs("require_login_when_purchase_total_subs"),
            UnSubscribedSubsRequireLogin("unsubscribed_subs_require_login");

            private final String value;

            PurchasableStatus(final String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Wire strings of the type field for this kind; there is no "subs" value here.
         */
        public enum Type {

            NcItem("nc-item"),
            TotalSubs("total-subs"),;

            private final String value;

            Type(final String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Same JSON keys as Ptv, except that level is absent and purchase_type is added. Missing
         * keys leave Java defaults, as in Ptv.
         */
        @SerializedName("display_id")           private String displayId;
        @SerializedName("product_id")           private String productId;
        @SerializedName("status")               private String status;
        @SerializedName("title")                private String title;
        @SerializedName("owned_item")           private OwnedItem ownedItem;
        @SerializedName("latest_update_date")   private long latestUpdate;
        @SerializedName("badge")                private String badge;

        @SerializedName("thumbnail")            private ImageUrl thumbnail;
        @SerializedName("purchasable")          private boolean isPurchasable;
        @SerializedName("purchase_status")      private String purchaseStatus;
        @SerializedName("inapp")                private InApp inApp;
        @SerializedName("seq")                  private int sequence;
        @SerializedName("original_price_inapp") private InApp originalPriceInApp;

        @SerializedName("type")                 private String type;
        @SerializedName("is_subscribed")        private boolean isSubscribed;
        @SerializedName("is_binding_by_current_pid")
        private boolean isBindingCurrentId;
        /**
         * The Java name differs from its JSON key. Gson matches by the annotation only, so the
         * field may be renamed, but the key string must stay.
         */
        @SerializedName("purchase_type")        private String subscriptionPeriod;

        /**
         * Skipped by Gson and null until set. Unlike in Ptv, they play no part in equals or
         * hashCode.
         */
        private transient SkuDetail originalDetail;
        private transient SkuDetail saleDetail;

        public boolean isNotSupportedCountry() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.NotSupportedCountry.getValue());
        }

        public boolean isNcItem() {
            return Objects.equals(type, Type.NcItem.getValue());
        }

        public boolean isNcItemPurchasedByOtherIdRequireLogin() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.PurchasedNcItemByOtherPidAndRequireLogin.getValue());
        }

        /**
         * Purchasable counterpart of isNcItemPurchasedByOtherIdRequireLogin; the two match
         * different strings and never hold together.
         */
        public boolean isNcItemPurchasableByOtherId() {
            return Objects.equals(purchaseStatus, PurchasableStatus.PurchasedNcItemByOtherPidButCanPurchase.getValue());
        }

        public boolean isReadyForDownUpGrade() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.ReadyForDownUpGrade.getValue());
        }

        public boolean isReadyForDownUpGradeFromOtherStore() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.ReadyForDownUpGradeFromOtherStore.getValue());
        }

        public boolean isRequireLoginForTotalSubs() {
            return Objects.equals(purchaseStatus, PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
        }

        public boolean isScheduledSale() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.ScheduledSale.getValue());
        }

        public boolean isSubscribedFromOtherStores() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.SubscribedFromOtherStores.getValue());
        }

        public boolean isTotalSubsByOtherIdRequireLogin() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
        }

        /**
         * Matches a purchasable total-subs status and does not look at the binding flag, unlike
         * isTotalSubsByOtherIdPurchasable, which matches its own string.
         */
        public boolean isTotalSubsPurchasable() {
            return Objects.equals(purchaseStatus, PurchasableStatus.SubscribedTotalSubsButCanPurchase.getValue());
        }

        public boolean isTotalSubsByOtherId() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
        }

        public boolean isTotalSubsByOtherIdPurchasable() {
            return Objects.equals(purchaseStatus, PurchasableStatus.SubscribedTotalSubsByOtherPidButCanPurchase.getValue());
        }

        public boolean isTotalSubs() {
            return Objects.equals(type, Type.TotalSubs.getValue());
        }

        public boolean isUnsubscribedSubsRequireLogin() {
            return Objects.equals(purchaseStatus, PurchasableStatus.UnSubscribedSubsRequireLogin.getValue());
        }

        @Override
        public boolean equals(Object other) {
            // Identity by productId alone. Two instances with null productIds are equal, and any
            // instance compared with null or a non-Interactive is unequal.
            if (other != null && other instanceof Interactive) {
                return Objects.equals(productId, ((Interactive) other).productId);
            }
            return false;
        }

        @Override
        public boolean isTotalSubscribed() {
            // Same & expression as in Ptv, over this class's own fields. Type "total-subs" is
            // spelled the same in both Type enums, so the result agrees for equal field values.
            return true & isSubscribed & isTotalSubs();
        }

        @Override
        public boolean isTotalSubscribedByOtherId() {
            return true & isSubscribed & !isBindingCurrentId & isTotalSubs();
        }

        @Override
        public boolean isTotalSubscribedByCurrentId() {
            return true & isSubscribed & isBindingCurrentId & isTotalSubs();
        }

        @Override
        public int hashCode() {
            // Consistent with equals: it depends on productId only, which counts as 0 when null.
            // For a productId whose String hash is h, the result is h * 31, with int wrap-around.
            int result = 0;
            result = 31 * result + (this.productId != null ? this.productId.hashCode() : 0);
            return result * 31;
        }

        @Override
        public String toString() {
            return "Interactive(displayId=" + displayId + ", " +
                    "productId=" + productId + ", " +
                    "status=" + status + ", " +
                    "title=" + title + ", " +
                    "ownedItem=" + ownedItem + ", " +
                    "latestUpdate=" + latestUpdate + ", " +
                    "badge=" + badge + ", " +
                    "thumbnail=" + thumbnail + ", " +
                    "isPurchasable=" + isPurchasable + ", " +
                    "purchaseStatus=" + purchaseStatus + ", " +
                    "inApp=" + inApp + ", " +
                    "sequence=" + sequence + ", " +
                    "originalPriceInApp=" + originalPriceInApp + ", " +
                    "type=" + type + ", " +
                    "isSubscribed=" + isSubscribed + ", " +
                    "isBindingCurrentId=" + isBindingCurrentId + ", " +
                    "subscriptionPeriod=" + subscriptionPeriod + ", " +
                    "originalDetail=" + originalDetail + ", " +
                    "saleDetail=" + saleDetail + ")";
        }

        public boolean isNcItemSubscribedByCurrentId() {
            // Subscription checks for nc-item products, built like the total-subs ones. Example:
            // isSubscribed true and isBindingCurrentId false with type "nc-item" make this false
            // and isNcItemSubscribedByOtherId true.
            return true & isSubscribed & isBindingCurrentId & isNcItem();
        }

        public boolean isNcItemSubscribedByOtherId() {
            return true & isSubscribed & !isBindingCurrentId & isNcItem();
        }

        /**
         * Returns the parsed object as held, which may be null when owned_item was absent.
         */
        public OwnedItem getOwnedItem() {
            return ownedItem;
        }

        @Override
        public String getBadge() {
            return badge;
        }

        @Override
        public InApp getInApp() {
            return inApp;
        }

        @Override
        public ImageUrl getThumbnail() {
            return thumbnail;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public InApp getOriginalPriceInApp() {
            return originalPriceInApp;
        }

        public int getSequence() {
            return sequence;
        }

        @Override
        public SkuDetail getOriginalDetail() { return originalDetail; }

        @Override
        public void setOriginalDetail(SkuDetail detail) { this.originalDetail = detail; }

        @Override
        public SkuDetail getSaleDetail() { return saleDetail; }

        @Override
        public void setSaleDetail(SkuDetail detail) { this.saleDetail = detail; }

        public String getType() {
            return type;
        }

        public boolean isSubscribed() {
            return isSubscribed;
        }

        public String getPurchaseStatus() {
            return purchaseStatus;
        }

        public void setPurchaseStatus(final String purchaseStatus) {
            // Changes what the status predicates and showStatusLabel report, but leaves equals and
            // hashCode untouched, since they use only productId.
            this.purchaseStatus = purchaseStatus;
        }

        public boolean isBindingCurrentId() {
            return isBindingCurrentId;
        }

        public String getSubscriptionPeriod() {
            return subscriptionPeriod;
        }

        public String getStatus() {
            return status;
        }

        public boolean isAlreadyPurchased() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.AlreadyPurchased.getValue());
        }

        public boolean isAlreadySubscribed() {
            return Objects.equals(purchaseStatus, UnPurchasableStatus.AlreadySubscribed.getValue());
        }

        public boolean isDifferentMarketPurchase() {
            return Objects.equals(purchaseStatus, PurchasableStatus.DifferentMarket.getValue());
        }

        public boolean isDuplicateSubscribe() {
            return Objects.equals(purchaseStatus, PurchasableStatus.DuplicateSubscribe.getValue());
        }

        /**
         * Same test-mode toast as Ptv's, with this class's own status table. Some labels point to
         * different statuses in the two classes. [Z-2] here means an nc-item bought under another
         * id that needs a login, while Ptv uses it for a subs product under another id. A label is
         * therefore read together with the product kind.
         */
        public void showStatusLabel(Context context) {
            final boolean isTestMode = MembershipInitializer.testMode;
            if (!isTestMode) {
                // 테스트 모드가 아닌 경우 아무것도 보여주지 않는다.
                return;
            }

            String statusText = "";

            // Every branch tests a different exact string, so at most one matches, and reordering
            // them would not change the label for any status.
            if (isDifferentMarketPurchase() || isDuplicateSubscribe()) {
                statusText = "[J] 팝업";
            } else if (isTotalSubsPurchasable()) {
                statusText = "[D] 팝업";
            } else if (isTotalSubsByOtherIdPurchasable()) {
                statusText = "[C-1] 팝업";
            } else if (isNcItemPurchasableByOtherId()) {
                statusText = "[C-3] 팝업";
            } else if (isRequireLoginForTotalSubs()) {
                statusText = "[W-1] 팝업";
            } else if (isUnsubscribedSubsRequireLogin()) {
                statusText = "[W-2] 팝업";
            } else if (isScheduledSale()) {
                statusText = "[L] 팝업";
            } else if (isReadyForDownUpGrade()) {
                statusText = "[H] 팝업";
            } else if (isSubscribedFromOtherStores()) {
                statusText = "[G] 팝업";
            } else if (isReadyForDownUpGradeFromOtherStore()) {
                statusText = "[K] 팝업";
            } else if (isNotSupportedCountry()) {
                statusText = "[A] 팝업";
            } else if (isTotalSubsByOtherId()) {
                statusText = "[C-2] 팝업";
            } else if (isTotalSubsByOtherIdRequireLogin()) {
                statusText = "[Z] 팝업";
            } else if (isNcItemPurchasedByOtherIdRequireLogin()) {
                statusText = "[Z-2] 팝업";
            } else if (isAlreadySubscribed()) {
                statusText = "[E] 팝업";
            } else if (isAlreadyPurchased()){
                statusText = "[X] 팝업";
            } else {
                // Each value of both Interactive status enums has a branch above, so this is
                // reached only for null or a string this class does not list, such as Ptv's
                // "already_subs_subscribed".
                statusText = "[???] 팝업";
            }

            Toast.makeText(context, statusText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each subclass implements these with the same & expression over its own isSubscribed,
     * isBindingCurrentId and type fields. For one instance, ByOtherId and ByCurrentId are never
     * both true.
     */
    public abstract boolean isTotalSubscribed();
    public abstract boolean isTotalSubscribedByOtherId();
    public abstract boolean isTotalSubscribedByCurrentId();

    /**
     * Plain getters over JSON-filled fields. Each may return null when the matching key was
     * absent.
     */
    public abstract String getBadge();
    public abstract InApp getInApp();
    public abstract InApp getOriginalPriceInApp();
    public abstract ImageUrl getThumbnail();
    public abstract String getTitle();

    /**
     * The setters assign without any check, so passing null clears a detail. Reading a detail
     * before it is set returns null.
     */
    public abstract SkuDetail getOriginalDetail();
    public abstract void setOriginalDetail(SkuDetail detail);
    public abstract SkuDetail getSaleDetail();
    public abstract void setSaleDetail(SkuDetail detail);
}

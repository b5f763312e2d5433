/*
 * Holds the extra data of a push message as an immutable value whose string fields are checked
 * non-null on construction. PushExtInfoParser builds it from JSON text, filling absent keys with
 * defaults and turning null input or any thrown error into null. The masked constructor picks
 * defaults bit by bit, and the no-argument one sets every bit. equals, hashCode and toString all
 * cover the same eleven fields.
 */
package app.push;

import android.content.Context;

import kr.co.sysavan.sscore.SSAppHolder;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class PushExtInfo {
    public final int badgeCount;
    public final String imageUrl;
    public final String title;
    public final String message;
    public final String campaignId;
    public final String planId;
    public final long sentTime;
    public final String language;
    public final String method;
    public final int maxShowCount;
    public final String linkedPopupEventIdPrefix;

    public PushExtInfo(int badgeCount, String imageUrl, String title, String message,
                       String campaignId, String planId, long sentTime, String language, String method, int maxShowCount, String linkedPopupEventIdPrefix) {
        // Each string must be non-null; a null argument throws before any field is assigned.
        Intrinsics.checkNotNullParameter(imageUrl, "img_url");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "msg");
        Intrinsics.checkNotNullParameter(campaignId, "campaign_id");
        Intrinsics.checkNotNullParameter(planId, "plan_id");
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(linkedPopupEventIdPrefix, "linkedPopupEventIdPrefix");
        this.badgeCount = badgeCount;
        this.imageUrl = imageUrl;
        this.title = title;
        this.message = message;
        this.campaignId = campaignId;
        this.planId = planId;
        this.sentTime = sentTime;
        this.language = language;
        this.method = method;
        this.maxShowCount = maxShowCount;
        this.linkedPopupEventIdPrefix = linkedPopupEventIdPrefix;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public PushExtInfo(String imageUrl, String title, String message, String campaignId, int mask) {
        // Bit values run 2, 4, 8 up to 1024 for the second through eleventh parameters.
        // badgeCount, sentTime and maxShowCount are zero here whatever the mask holds.
        this(0, (mask & 2) != 0 ? "" : imageUrl, defaultTitle(title, mask), (mask & 8) != 0 ? "" : message,
                (mask & 16) != 0 ? "" : campaignId, (mask & 32) != 0 ? "" : null, 0L, (mask & 128) != 0 ? "" : null,
                (mask & 256) != 0 ? "" : null, 0, (mask & 1024) != 0 ? "" : null);
    }

    // Falls back to the application's label
    private static String defaultTitle(String title, int mask) {
        // Bit 4 replaces the given title with the application's label from the package manager, so
        // the shared application must be available.
        if ((mask & 4) != 0) {
            Context context = SSAppHolder.getSharedApplication();
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        return title;
    }

    public PushExtInfo() {
        // 2047 sets every bit from 1 through 1024, so each string becomes empty and the title
        // becomes the app label; for example 2047 & 4 is 4, which selects the label.
        this(null, null, null, null, 2047);
    }

    public final static class PushExtInfoParser {
        public static PushExtInfo parse(String extInfoText) {
            Object result;
            if (extInfoText == null) {
                result = null;
            } else {
                try {
                    JSONObject jo = new JSONObject(extInfoText);
                    // optString without a default gives an empty string for an absent key. A
                    // missing sent_time falls back to the current time in seconds, so 12345 ms
                    // becomes 12.
                    result = new PushExtInfo(jo.optInt("badge_cnt", 0), jo.optString("img_url"), jo.optString("title"), jo.optString("msg", ""), jo.optString("campaign_id", ""), jo.optString("plan_id", ""), jo.optLong("sent_time", System.currentTimeMillis() / 1000L), jo.optString("language", ""), jo.optString("method", ""), jo.optInt("max_show_cnt", 0), jo.optString("linked_popup_event_id_prefix", ""));
                } catch (Throwable e) {
                    // Any throwable, including a JSONException from malformed text, is wrapped as
                    // a failure instead of propagating.
                    result = ResultKt.createFailure(e);
                }
            }

            // A parse failure yields null
            if (result instanceof Result.Failure) {
                result = null;
            }

            // At this point result is either null or the parsed PushExtInfo.
            return (PushExtInfo) result;
        }
    }

    @Override
    public String toString() {
        // Labels reuse the JSON key names, except the prefix field, which keeps its Java name.
        return "SSPushExtInfo(" +
                "badge_cnt=" + this.badgeCount +
                ", img_url=" + this.imageUrl +
                ", title=" + this.title +
                ", msg=" + this.message +
                ", campaign_id=" + this.campaignId +
                ", plan_id=" + this.planId +
                ", sent_time=" + this.sentTime +
                ", language=" + this.language +
                ", method=" + this.method +
                ", max_show_cnt=" + this.maxShowCount +
                ", linkedPopupEventIdPrefix=" + this.linkedPopupEventIdPrefix +
                ')';
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, over the same fields equals
        // compares. The strings can be dereferenced because the constructor rejects null.
        int result = this.badgeCount * 31;
        result = (this.imageUrl.hashCode() + result) * 31;
        result = (this.title.hashCode() + result) * 31;
        result = (this.message.hashCode() + result) * 31;
        result = (this.campaignId.hashCode() + result) * 31;
        result = (this.planId.hashCode() + result) * 31;
        // Mixes both halves of the long: for sentTime 2^32 + 5 the shift gives 1, and XOR leaves 4
        // in the low int.
        result = (result + (int) (this.sentTime ^ this.sentTime >>> 32)) * 31;
        result = (this.language.hashCode() + result) * 31;
        // maxShowCount is an int, so it is added directly before the last multiply.
        result = ((this.method.hashCode() + result) * 31 + this.maxShowCount) * 31;
        return this.linkedPopupEventIdPrefix.hashCode() + result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PushExtInfo)) {
            return false;
        } else {
            PushExtInfo other = (PushExtInfo) o;
            // Returns false at the first differing field, checked in declaration order.
            return this.badgeCount != other.badgeCount ? false : (!Intrinsics.areEqual(this.imageUrl, other.imageUrl) ? false : (!Intrinsics.areEqual(this.title, other.title) ? false : (!Intrinsics.areEqual(this.message, other.message) ? false : (!Intrinsics.areEqual(this.campaignId, other.campaignId) ? false : (!Intrinsics.areEqual(this.planId, other.planId) ? false : (this.sentTime != other.sentTime ? false : (!Intrinsics.areEqual(this.language, other.language) ? false : (!Intrinsics.areEqual(this.method, other.method) ? false : (this.maxShowCount != other.maxShowCount ? false : Intrinsics.areEqual(this.linkedPopupEventIdPrefix, other.linkedPopupEventIdPrefix))))))))));
        }
    }
}

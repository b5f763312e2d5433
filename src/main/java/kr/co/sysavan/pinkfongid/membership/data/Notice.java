/*
 * Holds one notice: title, description, last-update string, sequence number and status, mapped to
 * JSON keys. It has value equality over all five fields. Only the title and description have
 * accessors.
 */
package kr.co.sysavan.pinkfongid.membership.data;


import com.google.gson.annotations.SerializedName;


import kotlin.jvm.internal.Intrinsics;

public final class Notice {
    public final String getDescription() {
        return this.description;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Notices built in code get an empty update date, sequence 0 and status "live". Only
     * JSON-built instances carry other values.
     */
    public Notice(String title, String description) {
        this.title = title;
        this.description = description;
        this.latestUpdate = "";
        this.sequence = 0;
        this.status = "live";
    }

    /**
     * The sequence and status take part too. A notice with the same text but a different "seq" is
     * not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Notice)) return false;
        final Notice notice = (Notice) other;
        if (!Intrinsics.areEqual(this.title, notice.title)) return false;
        if (!Intrinsics.areEqual(this.description, notice.description)) return false;
        if (!Intrinsics.areEqual(this.latestUpdate, notice.latestUpdate)) return false;
        if (this.sequence != notice.sequence) return false;
        if (!Intrinsics.areEqual(this.status, notice.status)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // title, description and latestUpdate are dereferenced directly and must be non-null.
        int n = ((this.description.hashCode() + this.title.hashCode() * 31) * 31);
        int n2 = ((this.latestUpdate.hashCode() + n) * 31);
        // The int sequence enters the hash directly. For example, with n2 = 0 and sequence 3, n3 =
        // 3*31 = 93.
        int n3 = (n2 + this.sequence) * 31;
        // status must be non-null as well. The constructor sets it to "live", but JSON input could
        // leave it null.
        return n3 + this.status.hashCode();
    }

    public String toString() {
        return new StringBuilder("Notice(title=").append(this.title).append(", description=").
            append(this.description).append(", latestUpdate=").append(this.latestUpdate).
            append(", sequence=").append(this.sequence).append(", status=").append(this.status).append(')').toString();
    }

    @SerializedName("title")
    private final String title;
    @SerializedName("description")
    private final String description;
    @SerializedName("latest_update_date")
    private final String latestUpdate;
    @SerializedName("seq")
    private final int sequence;
    @SerializedName("status")
    private final String status;
    public static final Companion Companion = new Companion();

    public static final class Companion {

    }
}

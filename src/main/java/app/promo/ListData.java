/*
 * Holds one JSONObject as a value type whose equals, hashCode and toString all delegate to that
 * object.
 */
package app.promo;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ListData {
    public final JSONObject jsonData;

    public final int hashCode() {
        return this.jsonData.hashCode();
    }

    public final String toString() {
        return "ListData(jsonData=" + this.jsonData + ")";
    }

    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ListData) {
                ListData other = (ListData) o;
                // areEqual handles nulls, so two wrappers of null compare equal here.
                if (Intrinsics.areEqual(this.jsonData, other.jsonData)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public ListData(JSONObject jsonData) {
        super();
        this.jsonData = jsonData;
    }
}

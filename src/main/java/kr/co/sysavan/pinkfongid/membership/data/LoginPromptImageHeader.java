/*
 * Holds the two image URLs of a login prompt banner, filled by Gson from the keys
 * login_prompt_buy_image and login_prompt_image. equals, hashCode and toString cover both fields
 * and treat null as an ordinary value.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LoginPromptImageHeader implements Banner {

    @SerializedName("login_prompt_buy_image")
    private ImageUrl buyImageUrl;

    @SerializedName("login_prompt_image")
    private ImageUrl loginImageUrl;

    public final ImageUrl getBuyImageUrl() {
        return buyImageUrl;
    }

    public final ImageUrl getLoginImageUrl() {
        return loginImageUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoginPromptImageHeader)) {
            return false;
        }
        LoginPromptImageHeader loginPromptImageHeader = (LoginPromptImageHeader) other;
        // Intrinsics.areEqual handles null, so two headers with both URLs missing compare equal.
        if (!Intrinsics.areEqual(this.buyImageUrl, loginPromptImageHeader.buyImageUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.loginImageUrl, loginPromptImageHeader.loginImageUrl);
    }

    public final int hashCode() {
        ImageUrl imageUrl = this.buyImageUrl;
        // A null field hashes as 0 and the result is 31 * buy + login, so a header with both
        // fields null hashes to 0.
        int result = (imageUrl != null ? imageUrl.hashCode() : 0) * 31;
        ImageUrl imageUrl2 = this.loginImageUrl;
        return result + (imageUrl2 != null ? imageUrl2.hashCode() : 0);
    }

    public final String toString() {
        return "LoginPromptImageHeader(buyImageUrl=" + this.buyImageUrl + ", loginImageUrl=" + this.loginImageUrl + ")";
    }
}

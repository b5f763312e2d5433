/*
 * Gson type token for a List of ImageUrl, so fromJson keeps the element type that erasure drops.
 */
package app.membership.dialog;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;

public final class ImageUrlListType extends TypeToken<List<? extends ImageUrl>> {
    public ImageUrlListType() {
    }
}

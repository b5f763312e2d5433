/*
 * Describes one downloadable resource: a source URL, an expected checksum, and a storage path that
 * is used as given when absolute or otherwise resolved under the app's files directory. The nested
 * parser builds entries from JSON, defaulting the checksum to empty and the path to a name taken
 * from the URL, and rejects any path whose canonical form falls outside the files directory.
 * Entries from the parser are always relative. Equality and hashing cover all four fields, while
 * the string form shows the URL as returned by DisplayUtils.toHttps.
 */
package app.promo;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

import kr.co.sysavan.sscore.DisplayUtils;
import kr.co.sysavan.sscore.SSAppHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheEntry {
    public final String hash;
    public final String path;
    public final boolean absolute;
    public final String url;
    public final Lazy<Object> lazyUrl;

    {
        // The conversion runs only on the first getValue and is then reused; the lambda reads url
        // when invoked, so running this initializer before the constructor sets url does no harm.
        lazyUrl = LazyKt.lazy(new Function0<Object>() {
            public final Object invoke() {
                return DisplayUtils.toHttps(CacheEntry.this.url);
            }
        });
    }

    /**
     * Relative paths need the shared application from SSAppHolder, so it must exist before this is
     * called.
     */
    public final File getFile() {
        return this.absolute
                ? new File(this.path)
                : new File(SSAppHolder.getSharedApplication().getFilesDir(), this.path);
    }

    public final int hashCode() {
        // Mixes url, hash, path and absolute with factor 31, the same fields equals compares, so
        // equal entries hash alike.
        int result = this.url.hashCode();
        result = result * 31 + this.hash.hashCode();
        result = result * 31 + this.path.hashCode();
        result = result * 31 + (this.absolute ? 1 : 0);
        return result;
    }

    public final String toString() {
        return "url:" + (String) this.lazyUrl.getValue() + " ,path:" + this.path + " ,hash:" + this.hash;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof CacheEntry)) {
            return false;
        } else {
            CacheEntry other = (CacheEntry) o;
            if (!Intrinsics.areEqual(this.url, other.url)) {
                return false;
            } else if (!Intrinsics.areEqual(this.hash, other.hash)) {
                return false;
            } else if (!Intrinsics.areEqual(this.path, other.path)) {
                return false;
            } else {
                return this.absolute == other.absolute;
            }
        }
    }

    public CacheEntry(String url, String hash, String path, boolean absolute) {
        super();
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(hash, "hash");
        this.url = url;
        this.hash = hash;
        this.path = path;
        this.absolute = absolute;
    }

    // Not meant to be called; always fails.
    public CacheEntry() {
        throw null;
    }

    public static final class CacheEntryParser {
        public static CacheEntry fromJson(JSONObject jo) throws JSONException {
            String url = jo.getString("url");
            Intrinsics.checkNotNullExpressionValue(url, "url");
            final String checksum = jo.optString("checksum", "");
            Intrinsics.checkNotNullExpressionValue(checksum, "jo.optString(\"checksum\", \"\")");
            // The fallback is evaluated even when "localpath" is present, so the URL must always
            // have a parsable path.
            final String localpath = jo.optString("localpath", getLocalPathFromUrl(url));
            Intrinsics.checkNotNullExpressionValue(localpath, "jo.optString(\"localpath\"\u2026getLocalPathFromUrl(url))");
            if (!isInsideFilesDir(localpath)) {
                throw new JSONException("localpath outside files directory: " + localpath);
            }
            return new CacheEntry(url, checksum, localpath, false);
        }

        private static boolean isInsideFilesDir(String path) {
            File base = SSAppHolder.getSharedApplication().getFilesDir();
            try {
                String basePath = base.getCanonicalPath();
                String target = new File(base, path).getCanonicalPath();
                // Appending the separator keeps a sibling such as "files2" from matching a base of
                // "files"; the base itself counts as inside, and an IOException while resolving
                // counts as outside.
                return target.equals(basePath) || target.startsWith(basePath + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        public static String getLocalPathFromUrl(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            Uri uri = Uri.parse(url);
            Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
            String path = uri.getPath();
            Intrinsics.checkNotNull(path);
            return StringsKt.replace(StringsKt.substringAfterLast(path, '/', path), "/", "_", false);
        }
    }
}

/*
 * Restores bundled items, turns database cursor rows into backend contexts, forwards permission
 * results and supplies one format extractor, all from a single class shared by several callback
 * interfaces. The int given at construction matters only to fromBundle, where it picks the
 * restored type. onActivityResult reads and then clears a static pending handler on
 * PermissionRequester.ByActivityResultLauncher, so a stored handler is used for one result and
 * must be stored again for the next.
 */
package app.callbacks;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.activity.result.ActivityResultCallback;

import encoding.PayloadEncoding;
import eventstore.LogEventStore;
import extractor.ExtractorFactory;
import extractor.StreamExtractor;
import media.BundleableItem;
import media.OptionalFlag;
import mediaformat.FormatExtractor;
import permission.PermissionResultHandler;
import priority.PriorityCodes;
import tags.TagDecoder;
import transport.BackendContext;
import transport.BackendContextImpl;
import util.Checks;
import video.VideoDimensions;

import java.util.ArrayList;
import java.util.Map;

import kr.co.sysavan.sspermission.PermissionRequester;

/**
 * Shared callback object; {@code kind} selects what {@link #fromBundle} restores.
 */
public final class BundleAdapter implements LogEventStore.Function, BundleableItem.Factory, ExtractorFactory,
        TagDecoder.FrameFilter, ActivityResultCallback {
    /**
     * Picks the type fromBundle restores: 2 yields an OptionalFlag, any other value a
     * VideoDimensions.
     */
    public final int kind;

    public BundleAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final void onActivityResult(Object o) {
        Map map = (Map) o;
        PermissionResultHandler handler = PermissionRequester.ByActivityResultLauncher.pendingHandler;
        if (handler != null) {
            handler.onResult(map);
        }
        // Cleared after every result, whether or not a handler was set, so the next result reaches
        // only a handler stored after this call.
        PermissionRequester.ByActivityResultLauncher.pendingHandler = null;
    }

    @Override
    public final Object apply(Object o) {
        Cursor cursor = (Cursor) o;
        PayloadEncoding encoding = LogEventStore.DEFAULT_ENCODING;
        ArrayList list = new ArrayList<>();
        // Reads from the cursor's current position to its end, one BackendContext per row, so an
        // empty cursor yields an empty list; columns 1, 2 and 3 hold the backend name, the
        // priority code and the Base64 extras.
        while (cursor.moveToNext()) {
            BackendContextImpl.Builder builder = BackendContext.builder();
            builder.setBackendName(cursor.getString(1));
            builder.setPriority(PriorityCodes.fromCode(cursor.getInt(2)));
            String string = cursor.getString(3);
            // A null column leaves extras null; other text is decoded with Base64 default flags.
            builder.extras = string == null ? null : Base64.decode(string, 0);
            list.add(builder.build());
        }
        return list;
    }

    @Override
    public final BundleableItem fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 2:
                // Key 0 must hold 0; a missing key reads as -1 and so fails the check.
                Checks.checkArgument(bundle.getInt(OptionalFlag.fieldKey(0), -1) == 0);
                // Key 1 says whether a value was stored; when it is false, key 2 is never read and
                // the flag is built without a value.
                if (bundle.getBoolean(OptionalFlag.fieldKey(1), false)) {
                    boolean value = bundle.getBoolean(OptionalFlag.fieldKey(2), false);
                    return new OptionalFlag(value);
                }
                return new OptionalFlag();
            default:
                // Absent keys fall back to 0 for the three ints and 1.0 for the ratio, so an empty
                // bundle gives zero width and height with ratio 1.0.
                int width = bundle.getInt(VideoDimensions.fieldKey(0), 0);
                int height = bundle.getInt(VideoDimensions.fieldKey(1), 0);
                int rotationDegrees = bundle.getInt(VideoDimensions.fieldKey(2), 0);
                float pixelRatio = bundle.getFloat(VideoDimensions.fieldKey(3), 1.0f);
                return new VideoDimensions(pixelRatio, width, height, rotationDegrees);
        }
    }

    public final StreamExtractor[] createExtractors() {
        return new StreamExtractor[]{new FormatExtractor()};
    }

    @Override
    public final boolean shouldSkip(int i, int i2, int i3, int i4, int i5) {
        // Never skips, whatever the five arguments.
        return false;
    }

    @Override
    public final StreamExtractor[] extractorsFor(Uri uri, Map map) {
        return createExtractors();
    }
}

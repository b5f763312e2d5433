/*
 * Rebuilds media entries and ad-group records from Bundles, and offers one container extractor for
 * any uri. fromBundle branches on the constructor's int: 1 reads a MediaEntry, any other value
 * reads an AdSchedule.Group. Each nested part absent from the bundle is replaced by a shared UNSET
 * or EMPTY constant or by an empty array, so a sparse bundle still yields a complete object.
 */
package app.callbacks;

import android.net.Uri;
import android.os.Bundle;

import ads.AdSchedule;
import containerformat.ContainerExtractor;
import extractor.ExtractorFactory;
import extractor.StreamExtractor;
import media.BundleableItem;
import media.EntryMetadata;
import media.MediaEntry;

import java.util.ArrayList;
import java.util.Map;

/**
 * Restores a {@link MediaEntry} or an {@link AdSchedule.Group} from a {@link Bundle}, chosen by {@code kind}.
 */
public final class BundleParser implements BundleableItem.Factory, ExtractorFactory {
    public final int kind;

    public BundleParser(int i) {
        this.kind = i;
    }

    @Override
    public final BundleableItem fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 1:
                // A missing id becomes the empty string; getClass throws NullPointerException if
                // the key was stored with a null value.
                String string = bundle.getString(MediaEntry.fieldKey(0), "");
                string.getClass();
                Bundle bundle2 = bundle.getBundle(MediaEntry.fieldKey(1));
                // Without a nested live bundle the shared UNSET settings are used; with one, each
                // of its five keys that is missing takes the fixed default shown.
                MediaEntry.LiveSettings liveSettings = bundle2 == null ? MediaEntry.LiveSettings.UNSET
                        : new MediaEntry.LiveSettings(bundle2.getLong(MediaEntry.LiveSettings.fieldKey(0), -9223372036854775807L),
                        bundle2.getLong(MediaEntry.LiveSettings.fieldKey(1), -9223372036854775807L),
                        bundle2.getLong(MediaEntry.LiveSettings.fieldKey(2), -9223372036854775807L),
                        bundle2.getFloat(MediaEntry.LiveSettings.fieldKey(3), -3.4028235E38F),
                        bundle2.getFloat(MediaEntry.LiveSettings.fieldKey(4), -3.4028235E38F));
                Bundle bundle3 = bundle.getBundle(MediaEntry.fieldKey(2));
                EntryMetadata metadata = bundle3 == null ? EntryMetadata.EMPTY : (EntryMetadata) EntryMetadata.CREATOR.fromBundle(bundle3);
                Bundle bundle4 = bundle.getBundle(MediaEntry.fieldKey(3));
                // Clip properties are restored through MediaEntry.ClipConfig.CREATOR and then cast
                // to ClipProperties.
                MediaEntry.ClipProperties clipProperties = bundle4 == null ? MediaEntry.ClipProperties.UNSET : (MediaEntry.ClipProperties) MediaEntry.ClipConfig.CREATOR.fromBundle(bundle4);
                Bundle bundle5 = bundle.getBundle(MediaEntry.fieldKey(4));
                MediaEntry.RequestInfo requestInfo = bundle5 == null ? MediaEntry.RequestInfo.EMPTY : (MediaEntry.RequestInfo) MediaEntry.RequestInfo.CREATOR.fromBundle(bundle5);
                // The third constructor argument is always null here.
                return new MediaEntry(string, clipProperties, null, liveSettings, metadata, requestInfo);
            default:
                // Missing time and offset read as 0, a missing count as -1 and a missing flag as
                // false.
                long time = bundle.getLong(AdSchedule.Group.fieldKey(0));
                int count = bundle.getInt(AdSchedule.Group.fieldKey(1), -1);
                ArrayList uriList = bundle.getParcelableArrayList(AdSchedule.Group.fieldKey(2));
                int[] states = bundle.getIntArray(AdSchedule.Group.fieldKey(3));
                long[] durations = bundle.getLongArray(AdSchedule.Group.fieldKey(4));
                long offset = bundle.getLong(AdSchedule.Group.fieldKey(5));
                boolean flag = bundle.getBoolean(AdSchedule.Group.fieldKey(6));
                // States come from key 3 and uris from key 2, yet the constructor takes states
                // before uris; each missing array becomes an empty one, so a bundle holding only
                // key 0 gives count -1 and three empty arrays.
                return new AdSchedule.Group(
                    time,
                    count,
                    states == null ? new int[0] : states,
                    uriList == null ? new Uri[0] : (Uri[]) uriList.toArray(new Uri[0]),
                    durations == null ? new long[0] : durations,
                    offset,
                    flag);
        }
    }

    public final StreamExtractor[] createExtractors() {
        return new StreamExtractor[]{new ContainerExtractor()};
    }

    @Override
    public final StreamExtractor[] extractorsFor(Uri uri, Map map) {
        return createExtractors();
    }
}

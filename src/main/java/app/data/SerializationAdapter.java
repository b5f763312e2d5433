/*
 * SerializationAdapter is a stateless adapter serving several unrelated callbacks. `getScore`
 * ranks codecs by name, `apply` joins a blob column into one byte array, and `parse` reads a
 * thread report object into `ThreadInfo`. `invoke` reports a processed seek, and `fromBundle`
 * rebuilds a `Player.PositionInfo` from bundle keys. The three-argument constructor ignores its
 * arguments.
 */
package app.data;

import android.database.Cursor;
import android.os.Bundle;
import android.util.JsonReader;

import androidx.fragment.app.e1_2;

import analytics.AnalyticsListener;
import analytics.FrameParser;
import codec.CodecInfo;
import codec.CodecSelector;
import crashreport.ReportList;
import crashreport.ThreadInfo;
import listeners.ListenerSet;
import player.Bundleable;
import player.MediaItem;
import player.Player;
import reportjson.ReportJsonParser;

import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class SerializationAdapter implements EventStore.Function, Bundleable.Creator,
        CodecSelector.ScoreProvider, ReportJsonParser.ObjectParser, ListenerSet.Event {

    public SerializationAdapter() {}

    @Override public int getScore(Object sentinel) {
        // A codec whose name begins with "OMX.google" scores 1 and any other codec scores 0, so
        // those codecs are preferred.
        return (((CodecInfo) sentinel).name.startsWith("OMX.google") ? 1 : 0);
    }

    @Override
    public Object apply(Object collection) {
        // Same two-pass join as the payload read: sum the lengths, allocate once, then copy at
        // running offsets. An empty cursor yields a zero-length array, and the cursor is left
        // open.
        ArrayList<byte[]> secondLine = new ArrayList<byte[]>();
        int conversion = 0;
        Cursor c = (Cursor) collection;
        while (c.moveToNext()) {
            byte[] cursor = c.getBlob(0);
            secondLine.add(cursor);
            conversion += cursor.length;
        }

        byte[] seconds = new byte[conversion];
        int index = 0;
        for (int i = 0; i < secondLine.size(); i++) {
            byte[] array = secondLine.get(i);
            System.arraycopy(array, 0, seconds, index, array.length);
            index += array.length;
        }
        return seconds;
    }

    @Override public void invoke(Object sleep) {
        ((AnalyticsListener) sleep).onSeekProcessed();
    }

    @Override public Object parse(JsonReader input) throws IOException {
        input.beginObject();
        String name = null;
        Integer importance = null;
        ReportList frames = null;
        // Unknown keys are skipped. A repeated key overwrites the earlier value, because each case
        // simply reassigns.
        while (input.hasNext()) {
            String key = input.nextName();
            switch (key) {
                case "frames":
                    frames = ReportJsonParser.parseArray(input, new FrameParser());
                    continue;
                case "name":
                    name = input.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    continue;
                case "importance":
                    importance = input.nextInt();
                    continue;
                default:
                    input.skipValue();
                    continue;
            }
        }
        input.endObject();
        // Absent properties are collected into one message rather than failing on the first. For
        // example, an object with only name and frames throws "Missing required properties:
        // importance".
        String missing;
        if (name == null) {
            missing = " name";
        } else {
            missing = "";
        }
        if (importance == null) {
            missing = missing.concat(" importance");
        }
        if (frames == null) {
            missing = e1_2.a(missing, " frames");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        // `importance` is unboxed only after the missing check, so it cannot be null here.
        return new ThreadInfo(name, importance.intValue(), frames);
    }

    public SerializationAdapter(int eventType, AnalyticsListener.EventTime data, boolean included) {
    }

    public static int hashCombine(String str, int h, int a) {
        // The int arithmetic wraps on overflow rather than failing.
        return (str.hashCode() + h) * a;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Absent keys fall back to -1 for the index fields and to the fixed long sentinel for the
        // two position fields, so a sparse bundle still produces a `PositionInfo`.
        int windowIndex = bundle.getInt(Player.PositionInfo.keyForField(0), -1);
        Bundle itemBundle = bundle.getBundle(Player.PositionInfo.keyForField(1));
        MediaItem id;
        // A missing item bundle gives a null `MediaItem` instead of an error.
        if (itemBundle == null) { id = null; }
        else {
            id = (MediaItem) MediaItem.CREATOR.fromBundle(itemBundle);
        }
        int subtitlesAvailable = bundle.getInt(Player.PositionInfo.keyForField(2), -1);
        long positionMs = bundle.getLong(Player.PositionInfo.keyForField(3), -9223372036854775807L);
        long contentPositionMs = bundle.getLong(Player.PositionInfo.keyForField(4), -9223372036854775807L);
        int startPositionMs = bundle.getInt(Player.PositionInfo.keyForField(5), -1);
        int endPositionMs = bundle.getInt(Player.PositionInfo.keyForField(6), -1);
        // The two object slots are always passed as null, so only the numeric fields and the media
        // item survive the round trip.
        return new Player.PositionInfo(null, windowIndex, id, null, subtitlesAvailable, positionMs, contentPositionMs, startPositionMs, endPositionMs);
    }
}

/*
 * EventRowMapper turns each row of an event query into a `StoredEvent` and appends it to the
 * caller's list, rebuilding the transport name, both times, the payload and an optional code.
 * Inline payloads come straight from the row. Other payloads are read from `event_payloads` in
 * `sequence_num` order and joined into one array. `apply` returns null, so results are read only
 * from the list passed to the constructor.
 */
package app.data;

import android.database.Cursor;

import encoding.Encoding;
import transport.Clock;
import transport.EventRecord;
import transport.Payload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EventRowMapper implements EventStore.Function {

    public final EventStore database;
    public final List eventList;
    public final Clock clock;

    public EventRowMapper(EventStore database, ArrayList eventList, Clock clock) {
        this.database = database;
        this.eventList = eventList;
        this.clock = clock;
    }

    @Override
    public final Object apply(Object collection) {
        Cursor books = (Cursor) collection;

        EventStore database = this.database;

        // The row layout is: 0 id, 1 transport name, 2 event millis, 3 uptime millis, 4 encoding
        // name, 5 inline blob, 6 nullable code, 7 inline flag.
        while (books.moveToNext()) {
            long eventId = books.getLong(0);
            int inlineFlag = books.getInt(7);
            // Any nonzero value in column 7 means the whole payload is in column 5, and the
            // separate payload table is not queried.
            boolean itemId = inlineFlag != 0;
            EventRecord.Builder imageUrl = new EventRecord.Builder();
            imageUrl.metadata = new HashMap<>();
            imageUrl.setTransportName(books.getString(1));
            long timestamp = books.getLong(2);
            imageUrl.eventMillis = timestamp;
            long offsetNanos = books.getLong(3);
            imageUrl.uptimeMillis = offsetNanos;
            Payload m;
            if (itemId) {
                String priceRange = books.getString(4);
                // A null encoding name falls back to `EventStore.DEFAULT_ENCODING` rather than
                // failing.
                Encoding contentRatingScheme1 = priceRange == null ? EventStore.DEFAULT_ENCODING : new Encoding(priceRange);
                byte[] thumbnailUrl = books.getBlob(5);
                m = new Payload(contentRatingScheme1, thumbnailUrl);
            } else {
                String contentRatingScheme = books.getString(4);
                Encoding number1 = contentRatingScheme == null ? EventStore.DEFAULT_ENCODING : new Encoding(contentRatingScheme);
                // payloads that were not stored inline are split across rows in sequence order
                Cursor c = database.getDatabase().query(
                        "event_payloads",
                        new String[] {"bytes"},
                        "event_id = ?",
                        new String[] {String.valueOf(eventId)},
                        null,
                        null,
                        "sequence_num");
                byte[] screenWidth;
                try {
                    // Two passes are used: the first sums chunk lengths so the array is allocated
                    // exactly once, and the second copies each chunk at a running offset. For
                    // example, chunks of 3 and 5 bytes give an 8-byte array, with the second chunk
                    // starting at offset 3. No chunk rows give an empty array.
                    var imageUrls = new ArrayList<byte[]>();
                    var memoryBudget = 0;
                    while (c.moveToNext()) {
                        byte[] memoryBudget2 = c.getBlob(0);
                        imageUrls.add(memoryBudget2);
                        memoryBudget += memoryBudget2.length;
                    }
                    screenWidth = new byte[memoryBudget];
                    int affiliateId = 0;
                    for (int i = 0; i < imageUrls.size(); ++i) {
                        byte[] email = imageUrls.get(i);
                        System.arraycopy(email, 0, screenWidth, affiliateId, email.length);
                        affiliateId += email.length;
                    }
                } finally {
                    // Closing in `finally` releases the payload cursor even when reading a chunk
                    // throws.
                    c.close();
                }
                m = new Payload(number1, screenWidth);
            }
            imageUrl.setPayload(m);
            // The code is set only when column 6 is non-null; otherwise the builder keeps its
            // default.
            if (!books.isNull(6)) {
                int id = books.getInt(6);
                imageUrl.code = (Integer.valueOf(id)).intValue();
            }
            EventRecord result = imageUrl.build();
            Clock clock = this.clock;
            StoredEvent event = new StoredEvent(eventId, clock, result);
            List<StoredEvent> events = this.eventList;
            events.add(event);
        }
        return null;
    }
}

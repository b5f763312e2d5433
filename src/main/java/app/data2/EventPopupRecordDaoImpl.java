/*
 * Reads and writes EventPopupRecord rows in a Room database through CoroutinesRoom.execute,
 * passing each Callable along with the caller's continuation. findByEventId runs a one-row SELECT
 * outside any transaction and maps the row, if present, to an EventPopupRecord. insert writes
 * through a shared insertion adapter inside an explicit transaction. The constructor creates the
 * database reference and the adapter once, and all calls share them.
 */
package app.data2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kr.co.sysavan.sspatcher.db.entity.EventPopupRecord;

public final class EventPopupRecordDaoImpl implements EventPopupRecordDao {
    public final RoomDatabase database;
    public final EventPopupRecordInsertAdapter insertAdapter;

    public EventPopupRecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EventPopupRecordInsertAdapter(database);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * A null eventId is bound as SQL NULL. Because NULL never satisfies "eventId = ?", such a
     * lookup finds no row and yields null.
     */
    @Override // app.data2.EventPopupRecordDao
    public Object findByEventId(String eventId, Continuation<? super EventPopupRecord> continuation) {
        // The query comes from Room's pool and must be released exactly once, which the Callable's
        // finally block does after the cursor closes.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from eventpopuprecord where eventId = ? limit 1", 1);
        if (eventId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, eventId);
        }
        // The lookup runs inside the callable passed to CoroutinesRoom.execute, not on the
        // calling thread.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<EventPopupRecord>() {
            @Override // java.util.concurrent.Callable
            public EventPopupRecord call() throws Exception {
                EventPopupRecord exposeRecord;
                Cursor cursor = EventPopupRecordDaoImpl.this.database.query(query, null);
                try {
                    // Columns are located by name. If any of the four is missing,
                    // getColumnIndexOrThrow throws before a row is read.
                    int eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
                    int exposedCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exposed_count");
                    int okClickCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "okclick_count");
                    int lastExposedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_exposed_time");
                    // No matching row gives a null result. For example, an event id that was never
                    // inserted returns null, not a zeroed record.
                    if (cursor.moveToFirst()) {
                        String string = cursor.isNull(eventIdIndex) ? null : cursor.getString(eventIdIndex);
                        long exposedCount = cursor.getLong(exposedCountIndex);
                        long okClickCount = cursor.getLong(okClickCountIndex);
                        long lastExposedTime = cursor.getLong(lastExposedTimeIndex);
                        exposeRecord = new EventPopupRecord(string, exposedCount, okClickCount, lastExposedTime);
                    } else {
                        exposeRecord = null;
                    }
                    return exposeRecord;
                } finally {
                    // Cleanup is in finally, so the cursor is closed and the pooled query returned
                    // even if mapping a column throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * The true argument marks the call as transactional, and the Callable also brackets the insert
     * with its own begin and end.
     */
    @Override // app.data2.EventPopupRecordDao
    public Object insert(final EventPopupRecord exposeRecord, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                EventPopupRecordDaoImpl.this.database.beginTransaction();
                // endTransaction() runs even if the insert throws. setTransactionSuccessful() is
                // reached only after insert() returns normally.
                try {
                    // The adapter uses INSERT OR REPLACE, so writing a record whose key already
                    // exists replaces the stored row instead of failing. Calling insert again with
                    // updated counts therefore acts as an update.
                    EventPopupRecordDaoImpl.this.insertAdapter.insert(exposeRecord);
                    EventPopupRecordDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EventPopupRecordDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}

/*
 * Stores the web log queue in Room. send inserts one AnalyticsEvent row, getEvents reads every row
 * in id order, and deleteBefore removes rows up to and including an id. Each method goes through
 * CoroutinesRoom.execute, so it suspends its caller rather than blocking it, and the two writes
 * run inside a transaction. The constructor builds the insert adapter and the delete statement
 * once, and every call reuses them.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class WebLogDao_Impl implements WebLogDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<AnalyticsEvent> insertAdapter;
    public final SharedSQLiteStatement deleteBeforeStatement;

    public WebLogDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<AnalyticsEvent>(database) {
            @Override
            protected String createQuery() {
                // An id of 0 becomes NULL, so AUTOINCREMENT assigns the next id.
                return "INSERT OR ABORT INTO `WebLogEvent` (`event_json`,`id`) VALUES (?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, AnalyticsEvent event) {
                statement.bindString(1, event.json);
                // The id slot takes event.timestamp. Because of the nullif in the query, a value
                // of 0 lets AUTOINCREMENT choose the id, and any other value is stored as the id
                // itself. INSERT OR ABORT then fails if that id already exists.
                statement.bindLong(2, event.timestamp);
            }
        };
        this.deleteBeforeStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                // The comparison is <=, so the given id is deleted too. For example,
                // deleteBefore(5) removes ids 1 to 5, so passing the last id read by getEvents
                // clears everything that was read.
                return "DELETE FROM WebLogEvent WHERE id <= ?";
            }
        };
    }

    @Override
    public Object send(final AnalyticsEvent event, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertAdapter.insert(event);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteBefore(final long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is released in the outer finally, so it goes back to Room
                // even when the update or the transaction throws.
                SupportSQLiteStatement statement = deleteBeforeStatement.acquire();
                statement.bindLong(1, id);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteBeforeStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getEvents(Continuation<? super List<AnalyticsEvent>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM WebLogEvent ORDER BY id", 0);
        // false runs the read outside a transaction, and the CancellationSignal lets a cancelled
        // coroutine stop the query.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<List<AnalyticsEvent>>() {
            @Override
            public List<AnalyticsEvent> call() {
                Cursor cursor = database.query(query, null);
                try {
                    // getColumnIndexOrThrow fails at once if either column is missing, rather than
                    // reading from index -1.
                    int jsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_json");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // An empty table gives an empty list, never null.
                    List<AnalyticsEvent> events = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        events.add(new AnalyticsEvent(cursor.getLong(idIndex), cursor.getString(jsonIndex)));
                    }
                    return events;
                } finally {
                    cursor.close();
                    // The pooled query is released only after the cursor is closed, on both the
                    // success and the failure path.
                    query.release();
                }
            }
        }, continuation);
    }
}

package app.data2;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.google.android.gms.internal.ads.fh;

import entity.ExposeRecord;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import nb.Unit;

import app.callbacks.e0_2;
import app.callbacks.g0_2;

import coroutine.context.d_2;

import r1.b_2;

public final class EventPopupRecordDaoImpl implements EventPopupRecordDao {
    public final e0_2 database;
    public final EventPopupRecordInsertAdapter insertAdapter;

    public EventPopupRecordDaoImpl(e0_2 database) {
        this.database = database;
        this.insertAdapter = new EventPopupRecordInsertAdapter(database);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override // app.data2.EventPopupRecordDao
    public Object findByEventId(String eventId, d_2<? super ExposeRecord> continuation) {
        final g0_2 query = g0_2.g(1, "SELECT * from eventpopuprecord where eventId = ? limit 1");
        // A null eventId is bound as SQL NULL. Then "eventId = ?" is never true, so the lookup
        // returns null.
        if (eventId == null) {
            query.T(1);
        } else {
            query.m(1, eventId);
        }
        // The lookup runs inside the callable passed to fh.b, not on the calling thread.
        return fh.b(this.database, new CancellationSignal(), new Callable<ExposeRecord>() {
            @Override // java.util.concurrent.Callable
            public ExposeRecord call() throws Exception {
                ExposeRecord exposeRecord;
                Cursor cursor = EventPopupRecordDaoImpl.this.database.m(query);
                try {
                    // Columns are found by name, so the order from SELECT * does not matter.
                    int eventIdIndex = b_2.a(cursor, "eventId");
                    int exposedCountIndex = b_2.a(cursor, "exposed_count");
                    int okClickCountIndex = b_2.a(cursor, "okclick_count");
                    int lastExposedTimeIndex = b_2.a(cursor, "last_exposed_time");
                    // Only the first row is read, and an empty result yields null.
                    if (cursor.moveToFirst()) {
                        String string = cursor.isNull(eventIdIndex) ? null : cursor.getString(eventIdIndex);
                        long exposedCount = cursor.getLong(exposedCountIndex);
                        long okClickCount = cursor.getLong(okClickCountIndex);
                        long lastExposedTime = cursor.getLong(lastExposedTimeIndex);
                        exposeRecord = new ExposeRecord(string, exposedCount, okClickCount, lastExposedTime);
                    } else {
                        exposeRecord = null;
                    }
                    return exposeRecord;
                } finally {
                    cursor.close();
                    query.j();
                }
            }
        }, continuation);
    }

    @Override // app.data2.EventPopupRecordDao
    public Object insert(final ExposeRecord exposeRecord, d_2<? super Unit> continuation) {
        return fh.c(this.database, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                EventPopupRecordDaoImpl.this.database.c();
                // j() runs even if the insert throws. n() is reached only after e() returns
                // normally.
                try {
                    EventPopupRecordDaoImpl.this.insertAdapter.e(exposeRecord);
                    EventPopupRecordDaoImpl.this.database.n();
                    return Unit.INSTANCE;
                } finally {
                    EventPopupRecordDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }
}

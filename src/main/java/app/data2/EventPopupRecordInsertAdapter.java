/*
 * Builds and binds the INSERT OR REPLACE statement that writes one EventPopupRecord row. bind
 * fills placeholders 1 to 4 in the same order as the column list in createQuery.
 */
package app.data2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kr.co.sysavan.sspatcher.db.entity.EventPopupRecord;

public final class EventPopupRecordInsertAdapter extends EntityInsertionAdapter<EventPopupRecord> {
    public EventPopupRecordInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR REPLACE removes any row that conflicts on a unique constraint before inserting, so
        // re-inserting the same key overwrites it rather than throwing.
        return "INSERT OR REPLACE INTO `EventPopupRecord` (`eventId`,`exposed_count`,`okclick_count`,`last_exposed_time`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, EventPopupRecord obj) {
        EventPopupRecord exposeRecord = obj;
        String eventId = exposeRecord.eventId;
        // A null eventId is stored as SQL NULL, while the three numeric fields always go through
        // bindLong.
        if (eventId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, eventId);
        }
        statement.bindLong(2, exposeRecord.exposedCount);
        statement.bindLong(3, exposeRecord.okClickCount);
        statement.bindLong(4, exposeRecord.lastExposedTime);
    }
}

package app.data2;

import entity.ExposeRecord;

import app.callbacks.e0_2;
import app.callbacks.o;

import t1.f_2;

public final class EventPopupRecordInsertAdapter extends o {
    public EventPopupRecordInsertAdapter(e0_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // With OR REPLACE, a row that conflicts on a unique key is replaced, so the counts passed
        // in overwrite the stored ones.
        return "INSERT OR REPLACE INTO `EventPopupRecord` (`eventId`,`exposed_count`,`okclick_count`,`last_exposed_time`) VALUES (?,?,?,?)";
    }

    @Override
    public void d(f_2 statement, Object obj) {
        // Bind indices 1 to 4 must follow the column order in the SQL above. Only eventId can be
        // bound as NULL.
        ExposeRecord exposeRecord = (ExposeRecord) obj;
        String eventId = exposeRecord.eventId;
        if (eventId == null) {
            statement.T(1);
        } else {
            statement.m(1, eventId);
        }
        statement.A(2, exposeRecord.exposedCount);
        statement.A(3, exposeRecord.okClickCount);
        statement.A(4, exposeRecord.lastExposedTime);
    }
}

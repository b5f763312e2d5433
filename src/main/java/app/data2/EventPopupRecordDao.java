/*
 * Declares lookup by event id and insert for popup records, each taking a trailing continuation
 * and returning Object.
 */
package app.data2;

import entity.ExposeRecord;

import nb.Unit;

import coroutine.context.d_2;

public interface EventPopupRecordDao {
    Object findByEventId(String eventId, d_2<? super ExposeRecord> continuation);

    Object insert(ExposeRecord exposerecord, d_2<? super Unit> continuation);
}

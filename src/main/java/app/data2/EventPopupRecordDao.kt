package app.data2

import kr.co.sysavan.sspatcher.db.entity.EventPopupRecord

/**
 * findByEventId yields null when nothing matches.
 */
interface EventPopupRecordDao {
    suspend fun findByEventId(eventId: String): EventPopupRecord?

    suspend fun insert(exposerecord: EventPopupRecord)
}

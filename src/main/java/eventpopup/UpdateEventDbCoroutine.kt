/*
 * Records a promo event's exposure in the Room-backed PatcherDatabase, building the shared
 * instance lazily under a class lock before first use.
 */
package eventpopup

import androidx.room.Room
import app.promo.PromoEvent
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import kr.co.sysavan.sspatcher.db.entity.EventPopupRecord

internal suspend fun updateEventDb(event: PromoEvent, shown: Boolean, shownByLink: Boolean) {
    synchronized(PatcherDatabase::class.java) {
        if (PatcherDatabase.instance == null) {
            Room
                .databaseBuilder(SSAppHolder.sharedApplication, PatcherDatabase::class.java, "sspatcher_db")
                .build()
                .also { PatcherDatabase.instance = it }
        }
    }

    PatcherDatabase
        .instance
        ?.eventPopupRecordDao()
        .also { dao ->
            (dao?.findByEventId(event.eventId) ?: EventPopupRecord(event.eventId, 0L, 0L, System.currentTimeMillis()))
                .let {
                    EventPopupRecord(
                        it.eventId,
                        it.exposedCount + if (shown) 1 else 0,
                        it.okClickCount + if (shownByLink) 1L else 0L,
                        if (shown) System.currentTimeMillis() else it.lastExposedTime
                    )
                }
                .also { dao?.insert(it) }
        }
}

package eventpopup

import androidx.room.Room
import app.promo.PromoEvent
import kr.co.sysavan.sscore.SSUtil
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import record.ExposeRecord

internal suspend fun updateEventDb(event: PromoEvent, shown: Boolean, shownByLink: Boolean) {
    // The database is built on first use and reused afterwards.
    if (PatcherDatabase.db == null) {
        Room
            .databaseBuilder(SSUtil.getAppContext(), PatcherDatabase::class.java, "sspatcher_db")
            .build()
            .also { PatcherDatabase.db = it }
    }

    PatcherDatabase
        .db
        ?.eventPopupRecordDao
        .also { dao ->
            (dao?.findByEventId(event.eventId) ?: ExposeRecord(event.eventId, 0L, 0L, System.currentTimeMillis()))
                .let {
                    // With viewCount 2 and shown true, this stores 3 and the current time as the
                    // view time.
                    ExposeRecord(
                        it.eventId,
                        it.viewCount + if (shown) 1 else 0,
                        it.clickCount + if (shownByLink) 1L else 0L,
                        if (shown) System.currentTimeMillis() else it.lastViewTime
                    )
                }
                .also { dao?.insert(it) }
        }
}

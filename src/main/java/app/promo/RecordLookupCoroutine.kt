/*
 * Creates the shared Room database on first use, under a lock on the database class so that
 * concurrent callers build it only once. It then looks up the popup record stored for the event's
 * ID, or null when none exists.
 */
package app.promo

import androidx.room.Room
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import kr.co.sysavan.sspatcher.db.entity.EventPopupRecord

suspend fun lookupRecord(patcherEvent: PromoEvent): EventPopupRecord? {
    synchronized(PatcherDatabase::class.java) {
        if (PatcherDatabase.instance == null) {
            PatcherDatabase.instance = Room.databaseBuilder<PatcherDatabase>(
                SSAppHolder.sharedApplication,
                PatcherDatabase::class.java, "sspatcher_db"
            ).build()
        }
    }
    return PatcherDatabase.instance!!.eventPopupRecordDao().findByEventId(patcherEvent.eventId)
}

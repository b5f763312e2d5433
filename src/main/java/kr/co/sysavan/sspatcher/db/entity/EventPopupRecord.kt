package kr.co.sysavan.sspatcher.db.entity

/**
 * Row of `EventPopupRecord`: how often an event popup was shown and its OK button pressed.
 */
data class EventPopupRecord(
    @JvmField val eventId: String,
    @JvmField val exposedCount: Long,
    @JvmField val okClickCount: Long,
    @JvmField val lastExposedTime: Long,
)

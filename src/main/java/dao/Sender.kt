package dao

import app.analytics.AnalyticsEvent

/**
 * Web log rows: read all in id order, add one, delete up to an id.
 */
interface Sender {
    suspend fun getEvents(): List<AnalyticsEvent>

    suspend fun send(event: AnalyticsEvent)

    suspend fun deleteBefore(id: Long)
}

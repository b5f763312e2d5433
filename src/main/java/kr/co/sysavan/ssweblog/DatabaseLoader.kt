/*
 * Obtains the lazily built web-log database on the IO dispatcher and returns its DAO as the Sender
 * that stores and reads logged events.
 */
package kr.co.sysavan.ssweblog

import dao.Sender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.ssweblog.db.WebLogDatabase

class DatabaseLoader : suspend (CoroutineScope) -> Sender {
    override suspend fun invoke(p1: CoroutineScope): Sender {
        val db = withContext(Dispatchers.IO) {
            WebLogDatabase.lazyDatabase.value
        }
        return db.getWebLogDao()
    }
}

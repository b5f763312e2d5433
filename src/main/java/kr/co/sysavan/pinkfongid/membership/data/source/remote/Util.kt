/*
 * Runs a suspending block, returning its value as a success Result or any thrown Exception as a
 * failure Result.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote

import kr.co.sysavan.pinkfongid.membership.data.Result

internal suspend fun <T : Any> loadRemote(block: suspend () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (e: Exception) {
        e.printStackTrace()
        Result.fromException(e)
    }
}

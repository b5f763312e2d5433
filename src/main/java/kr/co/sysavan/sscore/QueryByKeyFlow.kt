/*
 * Queries each package found for the action string at path ss_keyvalue_v1/<key>, skipping any null
 * cursor, and emits every row as a result item tagged with its package.
 */
package kr.co.sysavan.sscore

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun QueryByKeyFlow(
    key: String,
    collector: FlowCollector<SSInterProcessDataProvider.QueryResultItem>
) {
    // 각 패키지별 쿼리 수행
    SSInterProcessDataProvider.findTrustedPackages("kr.co.sysavan.action.SSIPDP").forEach { pkg ->
        SSInterProcessDataProvider.queryProvider(pkg!!, "ss_keyvalue_v1/$key", null, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 is read as the key and column 1 as the value; use closes the cursor
                // afterwards.
                val cstKey = cursor.getString(0)
                val cstValue = cursor.getString(1)

                collector.emit(SSInterProcessDataProvider.QueryResultItem(pkg, cstKey, cstValue))
            }
        }
    }
    SSInterProcessDataProvider.logger.debug("queryByKeyAsFlow('$key') is end")
}

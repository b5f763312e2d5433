package kr.co.sysavan.sscore

import fileutil.readFileOrNull
import java.io.File
import kotlinx.coroutines.sync.withLock

/**
 * SS Provider의 값을 동기화한다.
 */
private suspend fun RefreshForSharedData() {
    // 공유 값이 비어 있으면 메모리의 UDID 또는 파일의 UID 로 채운다
    SSUDID.mutex.withLock {
        // The check and the write both happen under SSUDID.mutex, so no other holder of the lock
        // can set the value in between.
        SSInterProcessDataProvider.getPrefsValue("SSUDID.ssudid", null).let { ssudid ->
            if (ssudid.isNullOrEmpty()) {
                // The in-memory UDID wins, and the file is read only when it is empty.
                if (SSUDID.udid.isNotEmpty()) {
                    SSUDID.udid
                } else {
                    File(
                        File(SSAppHolder.getSharedApplication().filesDir, "sysavan/.common"),
                        "sspatcheruid"
                    ).readFileOrNull()
                }?.let { uid ->
                    if (uid.isNotEmpty()) {
                        // An existing non-empty value is never overwritten, and an empty uid is
                        // never stored.
                        SSInterProcessDataProvider.putPrefsValue("SSUDID.ssudid", uid)
                    }
                }
            }
        }
    }
}

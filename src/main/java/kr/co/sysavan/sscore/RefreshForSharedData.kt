package kr.co.sysavan.sscore

import java.io.File
import kotlinx.coroutines.sync.withLock
import schedule.ChecksumUtils

/**
 * SS Provider의 값을 동기화한다.
 */
internal suspend fun UdidManager.refreshForSharedData() {
    // 공유 값이 비어 있으면 메모리의 UDID 또는 파일의 UID 로 채운다
    UdidManager.mutex.withLock {
        // The check and the write both happen under UdidManager.mutex, so no other holder of the lock
        // can set the value in between.
        SSInterProcessDataProvider.getPrefsValue("UdidManager.ssudid", null).let { ssudid ->
            if (ssudid.isNullOrEmpty()) {
                // The in-memory UDID wins, and the file is read only when it is empty.
                if (UdidManager.udid.isNotEmpty()) {
                    UdidManager.udid
                } else {
                    ChecksumUtils.readString(File(
                        File(SSAppHolder.sharedApplication.filesDir, "sysavan/.common"),
                        "sspatcheruid"
                    ))
                }?.let { uid ->
                    if (uid.isNotEmpty()) {
                        // An existing non-empty value is never overwritten, and an empty uid is
                        // never stored.
                        SSInterProcessDataProvider.putPrefsValue("UdidManager.ssudid", uid)
                    }
                }
            }
        }
    }
}

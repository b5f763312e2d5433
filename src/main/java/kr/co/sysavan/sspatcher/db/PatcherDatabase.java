/*
 * Declares the Room database for the patcher, whose two DAOs cover downloaded-file records and
 * event-popup records; PatcherDatabase_Impl supplies them.
 */
package kr.co.sysavan.sspatcher.db;

import androidx.room.RoomDatabase;

import app.data2.DownloadedFileDao;
import app.data2.EventPopupRecordDao;

public abstract class PatcherDatabase extends RoomDatabase {
    public static PatcherDatabase instance;

    public abstract DownloadedFileDao downloadedFileDao();
    public abstract EventPopupRecordDao eventPopupRecordDao();
}

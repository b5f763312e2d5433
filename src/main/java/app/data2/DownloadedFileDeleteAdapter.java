/*
 * Gives Room's deletion adapter a DELETE statement that matches rows by path, with a bind method
 * that fills its single placeholder from the entity's path.
 */
package app.data2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kr.co.sysavan.sspatcher.db.entity.DownloadedFile;

public final class DownloadedFileDeleteAdapter extends EntityDeletionOrUpdateAdapter<DownloadedFile> {
    public DownloadedFileDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `DownloadedFile` WHERE `path` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, DownloadedFile fileInfo) {
        statement.bindString(1, fileInfo.path);
    }
}

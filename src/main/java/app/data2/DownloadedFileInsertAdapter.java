/*
 * Supplies Room's insertion adapter with the statement and bindings that add one DownloadedFile
 * row. The column order in createQuery must match bind's indexes 1 to 4: path, size, checksum,
 * created_at.
 */
package app.data2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kr.co.sysavan.sspatcher.db.entity.DownloadedFile;

public final class DownloadedFileInsertAdapter extends EntityInsertionAdapter<DownloadedFile> {
    public DownloadedFileInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation throw rather than skip or replace.
        // DownloadedFileDaoImpl.insert lets that exception escape before marking its transaction
        // successful.
        return "INSERT OR ABORT INTO `DownloadedFile` (`path`,`size`,`checksum`,`created_at`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, DownloadedFile obj) {
        DownloadedFile fileInfo = obj;
        String path = fileInfo.path;
        // Null strings are bound with bindNull(), values with bindString().
        if (path == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, path);
        }
        // size and createdAt always go through bindLong at indexes 2 and 4, with no null branch.
        statement.bindLong(2, fileInfo.size);
        String checksum = fileInfo.checksum;
        if (checksum == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, checksum);
        }
        statement.bindLong(4, fileInfo.createdAt);
    }
}

package app.data2;

import entity.FileInfo;

import app.callbacks.e0_2;
import app.callbacks.o;

import t1.f_2;

public final class DownloadedFileInsertAdapter extends o {
    public DownloadedFileInsertAdapter(e0_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // With OR ABORT, a row that violates a table constraint makes this insert fail rather than
        // overwrite the stored row.
        return "INSERT OR ABORT INTO `DownloadedFile` (`path`,`size`,`checksum`,`created_at`) VALUES (?,?,?,?)";
    }

    @Override
    public void d(f_2 statement, Object obj) {
        // Bind indices 1 to 4 must follow the column order in the SQL above.
        FileInfo fileInfo = (FileInfo) obj;
        String path = fileInfo.path;
        // Null strings are bound with T(), values with m().
        if (path == null) {
            statement.T(1);
        } else {
            statement.m(1, path);
        }
        statement.A(2, fileInfo.size);
        String checksum = fileInfo.checksum;
        if (checksum == null) {
            statement.T(3);
        } else {
            statement.m(3, checksum);
        }
        statement.A(4, fileInfo.createdAt);
    }
}

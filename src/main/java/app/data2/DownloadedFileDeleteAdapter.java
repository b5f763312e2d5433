package app.data2;

import entity.FileInfo;

import app.callbacks.e0_2;
import app.callbacks.n_2;

/**
 * Deletes every row whose path equals the value that DownloadedFileDaoImpl.delete binds at index
 * 1.
 */
public final class DownloadedFileDeleteAdapter extends n_2<FileInfo> {
    public DownloadedFileDeleteAdapter(e0_2 database) {
        super(database);
    }

    @Override
    public String b() {
        return "DELETE FROM `DownloadedFile` WHERE `path` = ?";
    }
}

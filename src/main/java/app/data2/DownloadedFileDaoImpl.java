package app.data2;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.google.android.gms.internal.ads.fh;

import entity.FileInfo;

import java.util.concurrent.Callable;

import nb.Unit;

import app.callbacks.e0_2;
import app.callbacks.g0_2;

import coroutine.context.d_2;

import r1.b_2;

import t1.f_2;

public final class DownloadedFileDaoImpl implements DownloadedFileDao {
    public final e0_2 database;
    public final DownloadedFileDeleteAdapter deleteAdapter;
    public final DownloadedFileInsertAdapter insertAdapter;

    public DownloadedFileDaoImpl(e0_2 database) {
        this.database = database;
        this.insertAdapter = new DownloadedFileInsertAdapter(database);
        this.deleteAdapter = new DownloadedFileDeleteAdapter(database);
    }

    @Override // app.data2.DownloadedFileDao
    public Object insert(final FileInfo fileinfo, d_2<? super Unit> continuation) {
        // All steps run inside the callable passed to fh.c, not on the calling thread.
        return fh.c(this.database, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                DownloadedFileDaoImpl.this.database.c();
                // j() is in finally so it runs even if the insert throws. n() is reached only when
                // e() returns normally.
                try {
                    DownloadedFileDaoImpl.this.insertAdapter.e(fileinfo);
                    DownloadedFileDaoImpl.this.database.n();
                    return Unit.INSTANCE;
                } finally {
                    DownloadedFileDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }

    @Override // app.data2.DownloadedFileDao
    public Object delete(final FileInfo fileinfo, d_2<? super Unit> continuation) {
        return fh.c(this.database, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                DownloadedFileDaoImpl.this.database.c();
                try {
                    // The statement comes from the adapter and must go back through c(), hence the
                    // inner finally.
                    f_2 statement = DownloadedFileDaoImpl.this.deleteAdapter.a();
                    try {
                        String path = fileinfo.path;
                        // A null path is bound with T(1) instead of m(1, path).
                        if (path == null) {
                            statement.T(1);
                        } else {
                            statement.m(1, path);
                        }
                        // This call must come before n(), so a failed delete never reaches n().
                        statement.n();
                    } finally {
                        DownloadedFileDaoImpl.this.deleteAdapter.c(statement);
                    }
                    DownloadedFileDaoImpl.this.database.n();
                    return Unit.INSTANCE;
                } finally {
                    DownloadedFileDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }

    @Override // app.data2.DownloadedFileDao
    public Object findByPath(String path, d_2<? super FileInfo> continuation) {
        // limit 1 means at most one row comes back, and only the first row is ever read.
        final g0_2 query = g0_2.g(1, "SELECT * from downloadedfile where path = ? limit 1");
        query.m(1, path);
        return fh.b(this.database, new CancellationSignal(), new Callable<FileInfo>() {
            @Override // java.util.concurrent.Callable
            public FileInfo call() throws Exception {
                FileInfo fileInfo;
                Cursor cursor = DownloadedFileDaoImpl.this.database.m(query);
                try {
                    // Columns are found by name, so the order from SELECT * does not matter.
                    int pathIndex = b_2.a(cursor, "path");
                    int sizeIndex = b_2.a(cursor, "size");
                    int checksumIndex = b_2.a(cursor, "checksum");
                    int createdAtIndex = b_2.a(cursor, "created_at");
                    // An empty result yields null instead of throwing.
                    if (cursor.moveToFirst()) {
                        String filePath = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                        long size = cursor.getLong(sizeIndex);
                        String checksum = cursor.isNull(checksumIndex) ? null : cursor.getString(checksumIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        fileInfo = new FileInfo(size, createdAt, filePath, checksum);
                    } else {
                        fileInfo = null;
                    }
                    return fileInfo;
                } finally {
                    // The cursor is closed and the query released even when reading a column
                    // throws.
                    cursor.close();
                    query.j();
                }
            }
        }, continuation);
    }
}

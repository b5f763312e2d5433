/*
 * Stores, finds and deletes DownloadedFile rows in a Room database. Each method wraps its work in
 * a Callable and passes it, with the caller's continuation, to CoroutinesRoom.execute. Insert and
 * delete run inside an explicit transaction. Insert writes through a shared insertion adapter, and
 * delete uses the deletion adapter's pooled statement. The lookup runs a one-row SELECT with no
 * transaction and maps the first row, if there is one, to a DownloadedFile. The constructor builds
 * both adapters from the same database, and every call reuses them.
 */
package app.data2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kr.co.sysavan.sspatcher.db.entity.DownloadedFile;

public final class DownloadedFileDaoImpl implements DownloadedFileDao {
    public final RoomDatabase database;
    /**
     * Owns the pooled DELETE statement, so each acquire() in delete must be matched by a
     * release().
     */
    public final DownloadedFileDeleteAdapter deleteAdapter;
    public final DownloadedFileInsertAdapter insertAdapter;

    /**
     * Both adapters are created on this same database, so their statements run inside the
     * transactions that beginTransaction and endTransaction open and close here.
     */
    public DownloadedFileDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new DownloadedFileInsertAdapter(database);
        this.deleteAdapter = new DownloadedFileDeleteAdapter(database);
    }

    /**
     * The true argument marks the call as transactional for CoroutinesRoom. The Callable still
     * opens and closes its own transaction explicitly.
     */
    @Override // app.data2.DownloadedFileDao
    public Object insert(final DownloadedFile fileinfo, Continuation<? super Unit> continuation) {
        // All steps run inside the callable passed to CoroutinesRoom.execute, not on the calling
        // thread.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                DownloadedFileDaoImpl.this.database.beginTransaction();
                // endTransaction() is in finally so it runs even if the insert throws.
                // setTransactionSuccessful() is reached only when insert() returns normally.
                try {
                    // The adapter's statement is INSERT OR ABORT, so a constraint clash throws
                    // here and the transaction ends without being marked successful.
                    DownloadedFileDaoImpl.this.insertAdapter.insert(fileinfo);
                    DownloadedFileDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DownloadedFileDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes the row whose path equals fileinfo.path. The WHERE clause uses only path, so the
     * other fields of fileinfo play no part.
     */
    @Override // app.data2.DownloadedFileDao
    public Object delete(final DownloadedFile fileinfo, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                DownloadedFileDaoImpl.this.database.beginTransaction();
                try {
                    // The statement comes from the adapter and must go back through release(),
                    // hence the inner finally.
                    SupportSQLiteStatement statement = DownloadedFileDaoImpl.this.deleteAdapter.acquire();
                    try {
                        // Binding is done inline on the acquired statement rather than through the
                        // adapter's bind method.
                        String path = fileinfo.path;
                        // A null path is bound with bindNull(1) instead of bindString(1, path).
                        if (path == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindString(1, path);
                        }
                        // This call must come before setTransactionSuccessful(), so a failed
                        // delete never reaches it.
                        statement.executeUpdateDelete();
                    } finally {
                        DownloadedFileDaoImpl.this.deleteAdapter.release(statement);
                    }
                    // endTransaction commits only because this flag was set. Any exception above
                    // skips it, so the delete is rolled back.
                    DownloadedFileDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DownloadedFileDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The pooled query is acquired and bound on the calling thread, then read inside the Callable,
     * which releases it in its finally block.
     */
    @Override // app.data2.DownloadedFileDao
    public Object findByPath(String path, Continuation<? super DownloadedFile> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from downloadedfile where path = ? limit 1", 1);
        query.bindString(1, path);
        // The false argument means no transaction is opened. The CancellationSignal lets Room
        // abort the running query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<DownloadedFile>() {
            @Override // java.util.concurrent.Callable
            public DownloadedFile call() throws Exception {
                DownloadedFile fileInfo;
                Cursor cursor = DownloadedFileDaoImpl.this.database.query(query, null);
                try {
                    // Column indexes are resolved by name, so a result set missing any of these
                    // four columns throws before any row is read.
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int checksumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksum");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    // With limit 1, at most one row exists. For example, a path with no stored row
                    // makes the result null rather than an exception.
                    if (cursor.moveToFirst()) {
                        String filePath = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                        long size = cursor.getLong(sizeIndex);
                        String checksum = cursor.isNull(checksumIndex) ? null : cursor.getString(checksumIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        fileInfo = new DownloadedFile(filePath, size, checksum, createdAt);
                    } else {
                        fileInfo = null;
                    }
                    return fileInfo;
                } finally {
                    // Both cleanups sit in finally, so the cursor is closed and the query returned
                    // to the pool even when reading a column throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}

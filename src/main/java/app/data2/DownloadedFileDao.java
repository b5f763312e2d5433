/*
 * Declares three file-record operations (delete, lookup by path, insert), each taking a trailing
 * continuation argument and returning Object.
 */
package app.data2;

import entity.FileInfo;

import nb.Unit;

import coroutine.context.d_2;

public interface DownloadedFileDao {
    Object delete(FileInfo fileinfo, d_2<? super Unit> continuation);

    Object findByPath(String path, d_2<? super FileInfo> continuation);

    Object insert(FileInfo fileinfo, d_2<? super Unit> continuation);
}

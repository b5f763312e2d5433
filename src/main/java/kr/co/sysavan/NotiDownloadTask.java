/*
 * Deferred callback that stores a download status code and value when constructed, and on invoke
 * passes both to SSGamePatcher.onNotiDownloadStatus and returns Unit.
 */
package kr.co.sysavan;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NotiDownloadTask extends Lambda<Unit> implements Function0<Unit> {
    public final int notiStatus;
    public final int notiValue;

    @Override
    public final Unit invoke() {
        SSGamePatcher.onNotiDownloadStatus(this.notiStatus, this.notiValue);
        return Unit.INSTANCE;
    }

    public NotiDownloadTask(int notiStatus, int notiValue) {
        super(0);
        this.notiStatus = notiStatus;
        this.notiValue = notiValue;
    }
}

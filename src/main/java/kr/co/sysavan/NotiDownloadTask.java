package kr.co.sysavan;

import functions.Function0;

import internal.Lambda;

import nb.Unit;

/**
 * Zero-argument task that passes a download status and value to SSGamePatcher.onNotiDownloadStatus
 * when it is invoked.
 */
public final class NotiDownloadTask extends Lambda implements Function0 {
    public final int notiStatus;
    public final int notiValue;

    @Override
    public final Object i() {
        SSGamePatcher.onNotiDownloadStatus(this.notiStatus, this.notiValue);
        return Unit.a;
    }

    public NotiDownloadTask(int notiStatus, int notiValue) {
        super(0);
        this.notiStatus = notiStatus;
        this.notiValue = notiValue;
    }
}

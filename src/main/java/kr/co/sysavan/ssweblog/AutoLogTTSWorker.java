/*
 * Runs under WorkManager for the unique ssweblog.sendtts request that AutoLogManager schedules. It
 * flushes the stored TTS sum and reports success.
 */
package kr.co.sysavan.ssweblog;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import kotlin.coroutines.Continuation;

public final class AutoLogTTSWorker extends CoroutineWorker {

    // 누적된 TTS 시간을 전송한다.
    @Override
    public final Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        // flushTtsTime also zeroes the sum, so a rerun has nothing left to send.
        AutoLogManager.flushTtsTime();
        return ListenableWorker.Result.success();
    }

    public AutoLogTTSWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
}

/*
 * Accumulates the time from a lifecycle start to the next stop or app-state change, storing it in
 * the SSWebLog prefs and reporting it as a raw tts event. onStart cancels pending upload work,
 * starts a new sample and clears a sum older than ten minutes. On a background change the sum is
 * flushed at once; otherwise a network-bound AutoLogTTSWorker flushes it ten minutes later.
 * onStart also logs a one-time ubid event and a throttled start_app event.
 */
package kr.co.sysavan.ssweblog;

import android.content.SharedPreferences;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import kr.co.sysavan.sscore.AppPropertyStore;
import kr.co.sysavan.sscore.ElapsedTimer;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.SSCore;
import kr.co.sysavan.sscore.Logger;

public final class AutoLogManager implements DefaultLifecycleObserver {

    public static final AutoLogManager INSTANCE = new AutoLogManager();

    /**
     * Set to 600 seconds: both the delay before a scheduled flush and the age after which onStart
     * discards a stored sum.
     */
    public static final long ttsIntervalSeconds = TimeUnit.MINUTES.toSeconds(10);

    static {
        // Runs once when the class loads, so from then on app-state changes feed updateTtsTime.
        SSCore.appStateListeners.add(AutoLogManager$a.INSTANCE);
    }

    public static void updateTtsTime(boolean isBackground) {
        // 시간을 기록한다.
        if (!SSWebLog.rawLogEnabled) {
            return;
        }

        long now = System.currentTimeMillis();
        // tts_sum is in milliseconds and carries over from one sample to the next until it is
        // flushed or reset.
        long ttsSum = SSWebLog.getPrefs().getLong("tts_sum", 0);

        // lastSampleTime 이후 경과 시간을 누적한다.
        long diff = now - lastSampleTime;
        ttsSum += diff;
        // lastSampleTime moves to now even when the sum is not saved below, so a sum of 1000 ms or
        // less is not written back and that time is not counted again.
        lastSampleTime = now;
        if (ttsSum > 1000) {  // 1초가 넘는 경우에만 저장한다.
            SharedPreferences prefs = SSWebLog.getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("tts_last_time", now);
            editor.putLong("tts_sum", ttsSum);
            editor.apply();

            // A background change flushes the sum straight away instead of waiting for the
            // network-bound worker.
            if (isBackground) {
                flushTtsTime();
            } else {
                // 네트워크가 연결되면 실행되는 AutoLogTTSWorker를 예약한다.
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();

                OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(AutoLogTTSWorker.class)
                        .setConstraints(constraints)
                        .addTag("ssweblog.sendtts")
                        .setInitialDelay(ttsIntervalSeconds, TimeUnit.SECONDS)
                        .build();

                WorkManager workManager = WorkManager.getInstance(SSAppHolder.getSharedApplication());
                // Unique work named ssweblog.sendtts, the same name onStart() cancels.
                workManager.enqueueUniqueWork("ssweblog.sendtts", ExistingWorkPolicy.APPEND_OR_REPLACE, work);
                SSWebLog.logger.debug("reserved TTS Work", null);
            }
        }
    }

    public static void flushTtsTime() {
        long ttsSum = SSWebLog.getPrefs().getLong("tts_sum", 0);
        if (ttsSum > 0) {
            // Integer division drops the remainder: 125,400 ms becomes stime 125.
            long totalSeconds = ttsSum / 1000;
            // Sums of 24 hours (86,400 s) or more are dropped with a warning. In either case the
            // stored sum is cleared afterwards.
            if (totalSeconds < TimeUnit.HOURS.toSeconds(24)) {
                Logger.info(SSWebLog.logger, "logTTS: " + totalSeconds + "s");
                SSWebLog.rawLogEvent("tts", SSWebLog.currentTimestamp(), false,
                        Collections.singletonMap("stime", totalSeconds), false);
            } else if (totalSeconds >= TimeUnit.HOURS.toSeconds(24)) {
                SSWebLog.logger.warning("ignored logTTS. time is too large. " + totalSeconds + "s", null);
            }
        }
        resetTtsState();
    }

    /**
     * Zeroes both keys so the next sample starts from an empty sum.
     */
    public static void resetTtsState() {
        SharedPreferences prefs = SSWebLog.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("tts_last_time", 0);
        editor.putLong("tts_sum", 0);
        editor.apply();
    }

    /**
     * Wall-clock start of the current sample. It stays 0 until onStart() runs.
     */
    public static long lastSampleTime = 0;

    @Override
    public final void onStart(LifecycleOwner owner) {
        if (SSWebLog.logEnabled) {
            SharedPreferences prefs = SSWebLog.getPrefs();
            // The sent_ubid flag makes the ubid event go out only once for this prefs storage.
            if (!prefs.getBoolean("sent_ubid", false)) {
                SSWebLog.logWithTime(SSWebLog.INSTANCE, "ubid", Collections.emptyMap());

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("sent_ubid", true);
                editor.apply();  // (async)
            }
        }

        if (SSWebLog.sendEnabled) {
            boolean isPaidUser = "paid".equals(AppPropertyStore.getProperty("paid_user", "free"));
            ElapsedTimer t = SSWebLog.elapsedTimer;
            if (t.isExpired(10 * 60)) {
                SSWebLog.INSTANCE.logEvent("start_app", new Pair[]{new Pair<>("pu", isPaidUser ? "y" : "n")});
                // Because the timer restarts after each start_app, another one is logged only once
                // isExpired(600) holds again.
                t.restart();
            }
        }

        if (SSWebLog.rawLogEnabled) {
            // 예약된 AutoLogTTSWorker를 모두 cancel한다.
            WorkManager workManager = WorkManager.getInstance(SSAppHolder.getSharedApplication());
            // A new sample is starting, so the pending flush is dropped; onStop schedules it
            // again.
            workManager.cancelUniqueWork("ssweblog.sendtts");

            lastSampleTime = System.currentTimeMillis();

            // 갱신후 일정시간이 지났으면 TTS시간을 reset한다.
            long lastTtsTime = SSWebLog.getPrefs().getLong("tts_last_time", 0);
            long expired = System.currentTimeMillis() - lastTtsTime;
            // With ttsIntervalSeconds at 600, a sum last saved more than 600,000 ms ago is cleared
            // instead of being extended.
            if (expired > TimeUnit.SECONDS.toMillis(ttsIntervalSeconds)) {
                resetTtsState();
            }
        }
    }

    private AutoLogManager() {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // Passes false, so a saved sum goes to the delayed worker instead of being flushed at
        // once.
        updateTtsTime(false);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }
}

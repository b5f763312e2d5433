package kr.co.sysavan.ssweblog;

import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.g_2;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.internal.ads.yj0;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import kr.co.sysavan.sscore.AppPropertyStore;
import kr.co.sysavan.sscore.ElapsedTimer;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.SSCore;
import kr.co.sysavan.sscore.Logger;

import q2.b_2;

/**
 * Accumulates foreground time in milliseconds in prefs and reports it as "tts" in whole seconds.
 */
public final class AutoLogManager implements g_2 {

    public static final AutoLogManager INSTANCE = new AutoLogManager();

    /**
     * 600 seconds. This is both the worker delay and the age after which a stored sum is
     * discarded.
     */
    public static final long ttsIntervalSeconds = TimeUnit.MINUTES.toSeconds(10);

    static {
        // App-state changes feed updateTtsTime with the background flag.
        SSCore.appStateListeners.add(AutoLogManager$a.INSTANCE);
    }

    /**
     * Adds the time since lastSampleTime to the stored sum. While lastSampleTime is still 0, the
     * difference is the whole epoch time, which flushTtsTime later rejects as over 24 h.
     */
    public static void updateTtsTime(boolean isBackground) {
        // 시간을 기록한다.
        if (!SSWebLog.rawLogEnabled) {
            return;
        }

        long now = System.currentTimeMillis();
        long ttsSum = SSWebLog.getPrefs().getLong("tts_sum", 0);

        // lastSampleTime 이후 경과 시간을 누적한다.
        long diff = now - lastSampleTime;
        ttsSum += diff;
        lastSampleTime = now;
        // lastSampleTime has already moved, so a slice that leaves the sum at 1000 ms or less is
        // lost, not carried over.
        if (ttsSum > 1000) {  // 1초가 넘는 경우에만 저장한다.
            SharedPreferences prefs = SSWebLog.getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("tts_last_time", now);
            editor.putLong("tts_sum", ttsSum);
            editor.apply();

            // Background sends at once. Foreground defers to a worker that waits 10 minutes and
            // needs a network.
            if (isBackground) {
                flushTtsTime();
            } else {
                // 네트워크가 연결되면 실행되는 AutoLogTTSWorker를 예약한다.
                Constraints.Builder constraintsBuilder = new Constraints.Builder();
                constraintsBuilder.a = NetworkType.CONNECTED;
                Constraints constraints = new Constraints(constraintsBuilder);

                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AutoLogTTSWorker.class);
                builder.b.j = constraints;
                builder.c.add("ssweblog.sendtts");
                builder.b.g = TimeUnit.SECONDS.toMillis(ttsIntervalSeconds);
                // Rejects a delay that would overflow when added to now. 600000 ms never reaches
                // it.
                if (Long.MAX_VALUE - System.currentTimeMillis() <= builder.b.g) {
                    throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
                }

                WorkManagerImpl workManager = WorkManagerImpl.getInstance(SSAppHolder.getSharedApplication());
                OneTimeWorkRequest work = builder.a();
                List list = Collections.singletonList(work);
                // Unique work named ssweblog.sendtts, the same name i() cancels.
                new f2.g_2(workManager, "ssweblog.sendtts", 4, list).n();
                SSWebLog.logger.debug("reserved TTS Work", null);
            }
        }
    }

    public static void flushTtsTime() {
        long ttsSum = SSWebLog.getPrefs().getLong("tts_sum", 0);
        // Integer division truncates: 5,400,999 ms gives 5400 s. 86400 s or more is dropped with a
        // warning.
        if (ttsSum > 0) {
            long totalSeconds = ttsSum / 1000;
            if (totalSeconds < TimeUnit.HOURS.toSeconds(24)) {
                Logger.info(SSWebLog.logger, "logTTS: " + totalSeconds + "s");
                SSWebLog.rawLogEvent("tts", SSWebLog.currentTimestamp(), false,
                        yj0.e(new Pair<>("stime", totalSeconds)), false);
            } else if (totalSeconds >= TimeUnit.HOURS.toSeconds(24)) {
                SSWebLog.logger.warning("ignored logTTS. time is too large. " + totalSeconds + "s", null);
            }
        }
        // Runs even for a zero or rejected sum, so reported or rejected time never carries over.
        resetTtsState();
    }

    public static void resetTtsState() {
        SharedPreferences prefs = SSWebLog.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        // apply() writes to disk asynchronously, but readers see the zeros immediately.
        editor.putLong("tts_last_time", 0);
        editor.putLong("tts_sum", 0);
        editor.apply();
    }

    /**
     * Wall-clock start of the current sample. It stays 0 until i() runs.
     */
    public static long lastSampleTime = 0;

    @Override
    public final void i(LifecycleOwner owner) {
        if (SSWebLog.logEnabled) {
            SharedPreferences prefs = SSWebLog.getPrefs();
            // ubid is logged once while the sent_ubid flag persists. The flag is set after
            // logging.
            if (!prefs.getBoolean("sent_ubid", false)) {
                SSWebLog.logWithTime(SSWebLog.INSTANCE, "ubid", ob.j_2.t);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("sent_ubid", true);
                editor.apply();  // (async)
            }
        }

        if (SSWebLog.sendEnabled) {
            boolean isPaidUser = "paid".equals(AppPropertyStore.getProperty("paid_user", "free"));
            ElapsedTimer t = SSWebLog.busy;
            // start_app is skipped until the timer expires. Restarting it opens a new window.
            if (t.isExpired(10 * 60)) {
                SSWebLog.INSTANCE.logEvent2("start_app", new Pair[]{new Pair<>("pu", isPaidUser ? "y" : "n")});
                t.restart();
            }
        }

        if (SSWebLog.rawLogEnabled) {
            // 예약된 AutoLogTTSWorker를 모두 cancel한다.
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(SSAppHolder.getSharedApplication());
            // Cancels pending deferred sends before restarting the sample clock, so the stored sum
            // can keep growing.
            final o2.c_2 op = new o2.c_2(workManager, "ssweblog.sendtts", true);
            ((b_2) workManager.d).a(op);

            lastSampleTime = System.currentTimeMillis();

            // 갱신후 일정시간이 지났으면 TTS시간을 reset한다.
            long lastTtsTime = SSWebLog.getPrefs().getLong("tts_last_time", 0);
            long expired = System.currentTimeMillis() - lastTtsTime;
            // For example, a last save 11 minutes ago means the sum is discarded whether or not
            // the worker sent it.
            if (expired > TimeUnit.SECONDS.toMillis(ttsIntervalSeconds)) {
                resetTtsState();
            }
        }
    }

    private AutoLogManager() {
    }

    @Override
    public final void a(LifecycleOwner owner) {
    }

    @Override
    public final void b(LifecycleOwner owner) {
    }

    @Override
    public final void e(LifecycleOwner owner) {
    }

    @Override
    public final void f(LifecycleOwner owner) {
        // Closes the current sample as foreground, which schedules a deferred send.
        updateTtsTime(false);
    }

    @Override
    public final void g(LifecycleOwner owner) {
    }
}

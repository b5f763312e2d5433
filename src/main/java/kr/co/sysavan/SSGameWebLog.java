/*
 * Gathers key-value arguments in a shared Hashtable. sendLog passes them with an event id to
 * SSWebLog.logWithTime and then clears the table, so the arguments collected so far go only with
 * the next event sent. Adding a key that is already present replaces its value.
 */
package kr.co.sysavan;

import kotlin.jvm.internal.Intrinsics;

import java.util.Hashtable;

import kr.co.sysavan.ssweblog.SSWebLog;

public final class SSGameWebLog {
    public static final SSGameWebLog INSTANCE = new SSGameWebLog();
    private static final Hashtable<String, String> mapLogs = new Hashtable<>();

    public static final void addLogArgs(String k, String v) {
        Intrinsics.checkNotNullParameter(k, "k");
        Intrinsics.checkNotNullParameter(v, "v");
        mapLogs.put(k, v);
    }

    public static final void sendLog(final String evtId) {
        Intrinsics.checkNotNullParameter(evtId, "evtId");
        synchronized (mapLogs) {
            SSWebLog.logWithTime(SSWebLog.INSTANCE, evtId, mapLogs);
            mapLogs.clear();
        }
    }

    private SSGameWebLog() {
    }
}

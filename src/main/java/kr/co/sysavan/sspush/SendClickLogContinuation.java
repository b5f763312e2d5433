/*
 * Holds the suspended state of
 * SSPushNotificationClickedActivity.Companion.sendClickLogToSSPushServer. Its fields keep that
 * method's locals and progress across suspension points, and invokeSuspend re-enters the method
 * with this frame once the awaited result arrives.
 */
package kr.co.sysavan.sspush;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "kr.co.sysavan.sspush.SSPushNotificationClickedActivity$Companion",
        f = "SSPushNotificationClickedActivity.kt",
        l = {71, 83},
        m = "sendClickLogToSSPushServer"
)
public final class SendClickLogContinuation extends ContinuationImpl {
    public int resultFlags;
    public Object spilledObject;
    public Pair[] spilledPairs;
    public String spilledString;
    public Pair[] otherSpilledPairs;
    public int spilledIndex;
    public Object result;

    public final SSPushNotificationClickedActivity.Companion outer;

    public SendClickLogContinuation(SSPushNotificationClickedActivity.Companion companion, Continuation<? super SendClickLogContinuation> completion) {
        super((Continuation) completion);
        this.outer = companion;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Setting the sign bit marks the frame as resuming, so the method can tell it apart from a
        // fresh call and continue from its saved state.
        this.resultFlags |= Integer.MIN_VALUE;
        return SSPushNotificationClickedActivity.Companion.sendClickLogToSSPushServer(this.outer, null, this);
    }
}

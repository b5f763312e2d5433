/*
 * Holds the suspended state of SSStatistics.repeatOnForeground: a timer, intermediate results and
 * a step label. r stores the incoming result, flags label and re-enters repeatOnForeground with
 * this object. It then returns the COROUTINE_SUSPENDED marker.
 */
package kr.co.sysavan.sscore;

@rb.e_2(c = "kr.co.sysavan.sscore.SSStatistics", f = "SSStatistics.kt", l = {94, 99, 101}, m = "repeatOnForeground")
public final class RepeatOnForegroundContinuation extends rb.c_2 {
    public ElapsedTimer L$0;
    public int label;
    public final SSStatistics this$0;
    public Object result;
    public int state;
    public Object pendingResult;

    public RepeatOnForegroundContinuation(SSStatistics statistics, pb.d_2<? super RepeatOnForegroundContinuation> continuation) {
        super((pb.d_2) continuation);
        this.this$0 = statistics;
    }

    @Override
    public final Object r(Object obj) {
        this.pendingResult = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so the step number survives: label 2
        // becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        SSStatistics.repeatOnForeground(this.this$0, this);
        return qb.a_2.COROUTINE_SUSPENDED;
    }
}

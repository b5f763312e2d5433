/*
 * Answers window and period queries over a sequence of child timelines. Each query finds the child
 * that owns the global index, asks that child using a local index, and shifts the child's answer
 * back by that child's offset. Most methods cast this to b2_2, which supplies the arrays A and B
 * (per-child period and window offsets), C (the children), D (each child's uid part) and E (a map
 * from that uid part back to the child index). Navigation skips children whose q() is true and
 * walks the children in v's shuffle order or in list order. It wraps around only for repeat mode
 * 2.
 */
package app.membership;

import android.util.Pair;

/** Timeline made of several child timelines laid end to end. */
public abstract class a_2 extends n2_2 {
    // When set, shuffling is ignored and repeat-one behaves as repeat-all.
    public final boolean w;
    public final j5.j0_2 v;
    public final int u;
    public static final int x = 0;

    public a_2(j5.j0_2 shuffleOrder) {
        this.w = false;
        this.v = shuffleOrder;
        // u is used as the child count: d starts from u - 1 and r stops at u - 1.
        this.u = shuffleOrder.a();
    }

    @Override
    public final int b(boolean shuffleModeEnabled) {
        // With no children there is no first window, so -1 is returned at once.
        if (this.u == 0) {
            return -1;
        }
        if (this.w) {
            shuffleModeEnabled = false;
        }
        // In shuffle mode the walk starts at v.b(); otherwise it starts at child 0.
        int firstIndexInShuffleOrder = shuffleModeEnabled ? this.v.b() : 0;
        b2_2 timeline = (b2_2) this;
        // Children whose q() is true are skipped by stepping with r, and -1 is returned if the
        // order runs out before a usable child is found.
        while (firstIndexInShuffleOrder != -1 && timeline.C[firstIndexInShuffleOrder].q()) {
            firstIndexInShuffleOrder = r(firstIndexInShuffleOrder, shuffleModeEnabled);
            if (firstIndexInShuffleOrder == -1) {
                return -1;
            }
        }
        // The result is the child's B offset plus the child's own first window, e.g. offset 3 plus
        // local 0 gives 3.
        return timeline.B[firstIndexInShuffleOrder] + timeline.C[firstIndexInShuffleOrder].b(shuffleModeEnabled);
    }

    @Override
    public final int d(boolean shuffleModeEnabled) {
        int lastIndexInShuffleOrder;
        int count = this.u;
        if (count == 0) {
            return -1;
        }
        if (this.w) {
            shuffleModeEnabled = false;
        }
        if (shuffleModeEnabled) {
            lastIndexInShuffleOrder = this.v.g();
        } else {
            // Without shuffle the walk runs backwards from the last child, stepping down by one
            // until it would pass below 0.
            lastIndexInShuffleOrder = count - 1;
        }
        b2_2 timeline = (b2_2) this;
        while (lastIndexInShuffleOrder != -1 && timeline.C[lastIndexInShuffleOrder].q()) {
            if (shuffleModeEnabled) {
                lastIndexInShuffleOrder = this.v.d(lastIndexInShuffleOrder);
            } else {
                lastIndexInShuffleOrder = lastIndexInShuffleOrder > 0 ? lastIndexInShuffleOrder - 1 : -1;
            }
            if (lastIndexInShuffleOrder == -1) {
                return -1;
            }
        }
        return timeline.B[lastIndexInShuffleOrder] + timeline.C[lastIndexInShuffleOrder].d(shuffleModeEnabled);
    }

    @Override
    public final int f(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (this.w) {
            if (repeatMode == 1) {
                repeatMode = 2;
            }
            shuffleModeEnabled = false;
        }
        b2_2 timeline = (b2_2) this;
        // The owning child is found with y5.g0_2.e over B using windowIndex + 1, and its B entry
        // is subtracted to get the local index, e.g. entry 3 and window 4 give local index 1.
        int childIndex = y5.g0_2.e(timeline.B, windowIndex + 1, false, false);
        int firstWindowInChild = timeline.B[childIndex];
        // Repeat mode 2 reaches the child as 0, so wrapping past the last window is done here
        // across all children rather than inside one child; mode 1 is passed through unchanged.
        int nextInChild = timeline.C[childIndex].f(windowIndex - firstWindowInChild, repeatMode != 2 ? repeatMode : 0, shuffleModeEnabled);
        if (nextInChild != -1) {
            return firstWindowInChild + nextInChild;
        }
        // When the child has no next window, the search moves on to the next child whose q() is
        // false and takes that child's first window.
        int adjacentWindowIndex = r(childIndex, shuffleModeEnabled);
        while (adjacentWindowIndex != -1 && timeline.C[adjacentWindowIndex].q()) {
            adjacentWindowIndex = r(adjacentWindowIndex, shuffleModeEnabled);
        }
        if (adjacentWindowIndex != -1) {
            return timeline.B[adjacentWindowIndex] + timeline.C[adjacentWindowIndex].b(shuffleModeEnabled);
        }
        // Past the last usable child, repeat mode 2 wraps to the overall first window through b;
        // any other mode ends with -1.
        if (repeatMode == 2) {
            return b(shuffleModeEnabled);
        }
        return -1;
    }

    @Override
    public final int l(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        int previous;
        if (this.w) {
            if (repeatMode == 1) {
                repeatMode = 2;
            }
            shuffleModeEnabled = false;
        }
        b2_2 timeline = (b2_2) this;
        int childIndex = y5.g0_2.e(timeline.B, windowIndex + 1, false, false);
        int firstWindowInChild = timeline.B[childIndex];
        int previousInChild = timeline.C[childIndex].l(windowIndex - firstWindowInChild, repeatMode != 2 ? repeatMode : 0, shuffleModeEnabled);
        if (previousInChild != -1) {
            return firstWindowInChild + previousInChild;
        }
        // The previous child comes from v.d in shuffle mode, otherwise it is childIndex - 1, or -1
        // below child 0.
        if (shuffleModeEnabled) {
            previous = this.v.d(childIndex);
        } else {
            previous = childIndex > 0 ? childIndex - 1 : -1;
        }
        while (previous != -1 && timeline.C[previous].q()) {
            if (shuffleModeEnabled) {
                previous = this.v.d(previous);
            } else {
                previous = previous > 0 ? previous - 1 : -1;
            }
        }
        if (previous != -1) {
            return timeline.B[previous] + timeline.C[previous].d(shuffleModeEnabled);
        }
        if (repeatMode == 2) {
            // With repeat mode 2, stepping back before the first window wraps to the overall last
            // window through d.
            return d(shuffleModeEnabled);
        }
        return -1;
    }

    @Override
    public final b_2 g(int periodIndex, b_2 period, boolean setIds) {
        b2_2 timeline = (b2_2) this;
        // Periods are located through A in the same way that windows are located through B.
        int childIndex = y5.g0_2.e(timeline.A, periodIndex + 1, false, false);
        int firstWindowInChild = timeline.B[childIndex];
        int firstPeriodInChild = timeline.A[childIndex];
        timeline.C[childIndex].g(periodIndex - firstPeriodInChild, period, setIds);
        // period.v is shifted by the child's B entry, which is the same offset applied to window
        // indices.
        period.v += firstWindowInChild;
        if (setIds) {
            Object childUid = timeline.D[childIndex];
            Object periodUid = period.u;
            // Fails fast when the child left the uid unset.
            periodUid.getClass();
            // The uid becomes a pair of the child's D entry and the child's own period uid, which
            // h and c later split apart again.
            period.u = Pair.create(childUid, periodUid);
        }
        return period;
    }

    @Override
    public final b_2 h(Object periodUid, b_2 period) {
        Pair pair = (Pair) periodUid;
        Object firstPeriodUidFromConcatenatedUid = pair.first;
        Object innerPeriodUid = pair.second;
        b2_2 timeline = (b2_2) this;
        Integer boxedIndex = timeline.E.get(firstPeriodUidFromConcatenatedUid);
        int index = boxedIndex == null ? -1 : boxedIndex;
        int firstWindowInChild = timeline.B[index];
        timeline.C[index].h(innerPeriodUid, period);
        period.v += firstWindowInChild;
        // The child overwrote u with its inner uid, so the full pair is put back for the caller.
        period.u = periodUid;
        return period;
    }

    @Override
    public final Object m(int periodIndex) {
        b2_2 timeline = (b2_2) this;
        int e = y5.g0_2.e(timeline.A, periodIndex + 1, false, false);
        int i = timeline.A[e];
        // This builds the same pair that g produces when setIds is true.
        return Pair.create(timeline.D[e], timeline.C[e].m(periodIndex - i));
    }

    @Override
    public final c_2 o(int windowIndex, c_2 window, long defaultPositionProjectionUs) {
        b2_2 timeline = (b2_2) this;
        int e = y5.g0_2.e(timeline.B, windowIndex + 1, false, false);
        int i = timeline.B[e];
        int i2 = timeline.A[e];
        timeline.C[e].o(windowIndex - i, window, defaultPositionProjectionUs);
        Object obj = timeline.D[e];
        // The window uid is paired with the child's D entry, unless the child's uid equals c_2.K,
        // in which case the D entry is used alone.
        if (!c_2.K.equals(window.t)) {
            obj = Pair.create(obj, window.t);
        }
        window.t = obj;
        window.H += i2;
        window.I += i2;
        return window;
    }

    // Index of the child after the given one, following the shuffle order when enabled.
    public final int r(int windowIndex, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            return this.v.e(windowIndex);
        }
        // The argument is a child index. Without shuffle this returns the next child, or -1 after
        // the last one; e.g. with u = 3 the steps are 0 to 1, 1 to 2, and 2 to -1.
        if (windowIndex < this.u - 1) {
            return windowIndex + 1;
        }
        return -1;
    }

    @Override
    public final int c(Object uid) {
        int indexOfPeriod;
        // Only Pair uids are produced by g and m, so any other uid returns -1.
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair pair = (Pair) uid;
        Object obj = pair.first;
        Object obj2 = pair.second;
        b2_2 timeline = (b2_2) this;
        Integer num = (Integer) timeline.E.get(obj);
        int index = num == null ? -1 : num.intValue();
        if (index == -1 || (indexOfPeriod = timeline.C[index].c(obj2)) == -1) {
            return -1;
        }
        // A period found inside the child is moved into global numbering by adding the child's A
        // offset.
        return timeline.A[index] + indexOfPeriod;
    }
}

/*
 * sequenceOf returns the shared EmptySequence when given no arguments, and otherwise an ob.b_2
 * built over the argument array.
 */
package sequences;

import com.google.android.gms.internal.ads.im0;

public class SequenceFactory extends im0 {
    public static final Sequence sequenceOf(Object... objArr) {
        Sequence sequence = EmptySequence.EMPTY;
        if (!(objArr.length == 0) && !(objArr.length == 0)) {
            return new ob.b_2(objArr);
        }
        return sequence;
    }
}

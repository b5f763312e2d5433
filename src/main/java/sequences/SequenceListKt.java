/*
 * toList drains the whole sequence into an ArrayList, so an endless sequence never returns. Two or
 * more elements return that list itself. One element returns b0.a_2.k of it, and none returns
 * ob.i_2.t.
 */
package sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequenceListKt extends SequenceFactory {
    public static final List toList(Sequence sequence) {
        ArrayList list = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            list.add(next);
        }
        int size = list.size();
        List list2 = list;
        if (size != 0) {
            if (size != 1) {
                list2 = list;
            } else {
                list2 = b0.a_2.k(list.get(0));
            }
        } else {
            list2 = ob.i_2.t;
        }
        return list2;
    }
}

/*
 * iterator delegates directly to the wrapped sequence, so each for-each loop gets a fresh iterator
 * from it.
 */
package sequences;

import java.util.Iterator;

/**
 * Makes a sequence usable as an Iterable.
 */
public final class SequenceIterable implements Iterable<Object> {
    public final Sequence sequence;

    public SequenceIterable(dc.b_2 sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.sequence.iterator();
    }
}

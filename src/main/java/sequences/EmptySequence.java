package sequences;

import java.util.Iterator;

/**
 * A sequence that returns no values.
 */
public final class EmptySequence implements Sequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    /**
     * Every call returns the same shared iterator, ob.h_2.t.
     */
    @Override
    public final Iterator iterator() {
        return ob.h_2.t;
    }
}

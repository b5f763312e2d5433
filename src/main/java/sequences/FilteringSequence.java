package sequences;

import java.util.Iterator;

import wb.l_2;

/**
 * A sequence that returns only the values of the underlying sequence
 * for which the predicate gives the expected result.
 */
public final class FilteringSequence<T> implements Sequence<T> {
    public final Sequence<T> source;
    public final boolean matchValue;
    public final l_2<T, Boolean> predicate;

    /**
     * matchValue is always true here, so only values for which the predicate returns true are
     * kept.
     */
    public FilteringSequence(TransformingSequence sequence, l_2 predicate) {
        this.source = sequence;
        this.matchValue = true;
        this.predicate = predicate;
    }

    @Override
    public final Iterator<T> iterator() {
        return new FilteringIterator(this);
    }
}

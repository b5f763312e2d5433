/*
 * Lazy filtering iterator that pulls from the source only until it finds the next value whose
 * predicate result equals the owner's matchValue. state is -1 when nothing has been looked up yet,
 * 1 when nextItem holds a match and 0 when the source is exhausted. Because hasNext and next both
 * look ahead on demand, they can be called in any order and repeated hasNext calls consume nothing
 * more.
 */
package sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

import wb.l_2;

/**
 * Iterator over the values of a filtering sequence that match its predicate.
 */
public final class FilteringIterator implements Iterator {
    public Object nextItem;
    public final FilteringSequence owner;
    public final Iterator delegate;
    /**
     * Starts at -1, so the first hasNext or next call triggers the lookup.
     */
    public int state;

    public FilteringIterator(FilteringSequence filter) {
        this.owner = filter;
        this.delegate = filter.source.iterator();
        this.state = -1;
    }

    /**
     * Skips non-matching values until one matches or the source runs out; 0 is final because
     * nothing resets it.
     */
    public final void computeNext() {
        while (true) {
            Iterator iterator = this.delegate;
            if (iterator.hasNext()) {
                Object next = iterator.next();
                FilteringSequence filter = this.owner;
                if (((Boolean) ((l_2) filter.predicate).b(next)).booleanValue() == filter.matchValue) {
                    this.nextItem = next;
                    this.state = 1;
                    return;
                }
            } else {
                this.state = 0;
                return;
            }
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        Object obj = this.nextItem;
        // Dropping the reference and returning to -1 makes the following call search past this
        // value.
        this.nextItem = null;
        this.state = -1;
        return obj;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

package sequences;

import java.util.Iterator;

import wb.l_2;

/**
 * A sequence that returns values from the underlying [sequence]
 * that are the result of applying the [transform] function to each value in that sequence.
 */
public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final l_2<T, R> transform;

    /**
     * The casts are unchecked. They only narrow wildcards, since source values are only read and
     * then passed to transform.
     */
    public TransformingSequence(Sequence<? extends T> sequence, l_2<? super T, ? extends R> transform) {
        this.source = (Sequence<T>) sequence;
        this.transform = (l_2<T, R>) transform;
    }

    @Override
    public final Iterator<R> iterator() {
        // Lazy: transform runs once per next() call and results are not cached, so iterating twice
        // applies it twice. hasNext never calls transform.
        return new Iterator<R>() {
            public final Iterator<T> delegate = TransformingSequence.this.source.iterator();

            @Override
            public final R next() {
                return TransformingSequence.this.transform.b(this.delegate.next());
            }

            @Override
            public final boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}

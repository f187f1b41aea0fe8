/*
 * Iterator that yields no elements: hasNext always reports false, next throws
 * NoSuchElementException as the Iterator contract requires, and remove is refused.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over nothing: hasNext is always false.
 */
final class EmptyIterator implements Iterator {

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final Object next() {
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

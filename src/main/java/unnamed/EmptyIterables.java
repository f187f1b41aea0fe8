/*
 * Holds one shared iterator and one shared Iterable, both created at class load; getEmptyIterable
 * returns the latter.
 */
package unnamed;

import java.util.Iterator;

final class EmptyIterables {
    static final Iterator emptyIterator = new EmptyIterator();
    private static final Iterable emptyIterable = new EmptyIterable();

    static Iterable getEmptyIterable() {
        return emptyIterable;
    }
}

/*
 * Iterable whose iterator is the shared iterator held by EmptyIterables.
 */
package unnamed;

import java.util.Iterator;

final class EmptyIterable implements Iterable {

    @Override
    public final Iterator iterator() {
        return EmptyIterables.emptyIterator;
    }
}

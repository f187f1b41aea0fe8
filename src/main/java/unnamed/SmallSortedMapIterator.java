/*
 * Walks the array by index and then the overflow map through its own entry-set iterator, created
 * on first need. index points at the entry most recently returned and starts at -1. canRemove
 * permits one remove per next call.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class SmallSortedMapIterator implements Iterator {
    private int index;
    private boolean canRemove;
    private Iterator overflowIterator;
    private SmallSortedMap map;

    private SmallSortedMapIterator(SmallSortedMap map) {
        this.map = map;
        this.index = -1;
    }

    private Iterator getOverflowIterator() {
        if(this.overflowIterator == null) {
            this.overflowIterator = this.map.overflow.entrySet().iterator();
        }

        return this.overflowIterator;
    }

    @Override
    public final boolean hasNext() {
        return this.index + 1 < this.map.entries.size() || this.getOverflowIterator().hasNext();
    }

    @Override
    public final Object next() {
        this.canRemove = true;
        // Once index passes the array size, each further call advances the overflow iterator.
        return ++this.index < this.map.entries.size()?(Map.Entry)this.map.entries.get(this.index):(Map.Entry)this.getOverflowIterator().next();
    }

    @Override
    public final void remove() {
        if(!this.canRemove) {
            throw new IllegalStateException("remove() was called before next()");
        } else {
            this.canRemove = false;
            this.map.checkMutable();
            if(this.index < this.map.entries.size()) {
                // Decrementing index makes the next call return whatever slid into this slot,
                // including an entry promoted from overflow to the array end.
                this.map.removeEntryAt(this.index--);
            } else {
                this.getOverflowIterator().remove();
            }
        }
    }

    SmallSortedMapIterator(SmallSortedMap smallSortedMap, byte b) {
        this(smallSortedMap);
    }
}

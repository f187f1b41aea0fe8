/*
 * Live entry-set view that delegates every operation to the map. contains looks up the key and
 * compares the stored value with the entry's value. add therefore inserts or overwrites whenever
 * that pair is not already present, and remove deletes the key only when the value matches.
 * Iteration yields array entries first, then overflow entries.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class SmallSortedMapEntrySet extends AbstractSet {
    private SmallSortedMap map;
    private SmallSortedMapEntrySet(SmallSortedMap map) {
        this.map = map;
    }

    public final boolean add(Object obj) {
        Map.Entry entry = (Map.Entry)obj;
        boolean result;
        if(!this.contains(entry)) {
            this.map.putEntry((Comparable) entry.getKey(), entry.getValue());
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(Object obj) {
        Map.Entry entry = (Map.Entry)obj;
        Object a = this.map.get(entry.getKey());
        Object b = entry.getValue();
        return a == b || a != null && a.equals(b);
    }

    public final Iterator iterator() {
        return new SmallSortedMapIterator(this.map, (byte)0);
    }

    public final boolean remove(Object obj) {
        Map.Entry entry = (Map.Entry)obj;
        boolean result;
        if(!this.contains(entry)) {
            result = false;
        } else {
            this.map.remove(entry.getKey());
            result = true;
        }

        return result;
    }

    public final int size() {
        return this.map.size();
    }

    SmallSortedMapEntrySet(SmallSortedMap smallSortedMap, byte b) {
        this(smallSortedMap);
    }
}

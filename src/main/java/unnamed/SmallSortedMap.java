/*
 * Sorted map that keeps up to capacity entries in an ArrayList of SmallSortedMapEntry sorted by
 * key and puts the rest in a TreeMap overflow. Overflow gains entries only while the array is
 * full, and removing from the array refills it from overflow. As a result, every array key is
 * smaller than every overflow key, and iteration gives ascending order. Both parts start as shared
 * empty collections and become an ArrayList or TreeMap on first write. Once makeImmutable sets the
 * flag, every mutator, entry setValue and iterator remove included, throws
 * UnsupportedOperationException through checkMutable.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

class SmallSortedMap extends AbstractMap {
    /**
     * Maximum array size; a new key whose sorted position is at or past this index goes to
     * overflow.
     */
    private final int capacity;
    boolean immutable;
    /**
     * Entry set view, created on the first entrySet call and reused afterwards.
     */
    private volatile SmallSortedMapEntrySet entrySetCache;
    List entries;
    Map overflow;

    private SmallSortedMap(int capacity) {
        this.capacity = capacity;
        this.entries = Collections.emptyList();
        this.overflow = Collections.emptyMap();
    }

    /**
     * Binary search over the array only, returning the index of a match or -(insertion point + 1).
     * It compares with the last entry first, so appending a largest key costs one comparison. With
     * keys [2,5,9], key 12 returns -4 (insertion 3) and key 6 returns -3 (insertion 2). An empty
     * array returns -1.
     */
    private int searchKey(Comparable key) {
        int low = 0;
        int high = this.entries.size() - 1;
        int mid;
        int result;
        if (high >= 0) {
            result = key.compareTo(((SmallSortedMapEntry)this.entries.get(high)).getComparableKey());
            if (result > 0) return -(high + 2);
            if (result == 0) return high;
        }
        while(low <= high) {
            mid = (low + high) / 2;
            result = key.compareTo(((SmallSortedMapEntry) this.entries.get(mid)).getComparableKey());
            if (result < 0) {
                high = mid - 1;
            }
            else {
                if (result <= 0) return mid;
                low = mid + 1;
            }
        }
        return -(low + 1);
    }

    static SmallSortedMap create(int capacity) {
        return new ImmutableSmallSortedMap(capacity);
    }

    /**
     * After the removal, the smallest overflow entry, which is the TreeMap's first, moves to the
     * end of the array, keeping the array full and the ordering rule intact.
     */
    final Object removeEntryAt(int index) {
        this.checkMutable();
        Object removed = ((SmallSortedMapEntry)this.entries.remove(index)).getValue();
        if (!this.overflow.isEmpty()) {
            Iterator iterator = this.overflowMap().entrySet().iterator();
            this.entries.add(new SmallSortedMapEntry(this, (Entry)iterator.next()));
            iterator.remove();
        }

        return removed;
    }

    final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The cast holds because, while the map is mutable, a non-empty overflow is always a TreeMap.
     */
    private SortedMap overflowMap() {
        this.checkMutable();
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflow = treeMap;
        }

        return (SortedMap)this.overflow;
    }

    /**
     * An existing array key has its value replaced in place and the old value returned. With
     * capacity 3 and keys [2,5,9], putting 12 lands at insertion 3 and goes to overflow. Putting 4
     * evicts 9 to overflow, giving [2,4,5], and returns null. A key already in overflow always
     * maps to insertion point capacity, so it is updated there.
     */
    public final Object putEntry(Comparable key, Object value) {
        this.checkMutable();
        int result;
        result = this.searchKey(key);
        Object previous;
        if (result >= 0) {
            previous = ((SmallSortedMapEntry)this.entries.get(result)).setValue(value);
        } else {
            this.checkMutable();
            if (this.entries.isEmpty() && !(this.entries instanceof ArrayList)) {
                this.entries = new ArrayList(this.capacity);
            }

            result = -(result + 1);
            int lastIndex;
            if (result >= this.capacity) {
                previous = this.overflowMap().put(key, value);
            } else {
                lastIndex = this.capacity - 1;
                if (this.entries.size() == this.capacity) {
                    SmallSortedMapEntry evicted = (SmallSortedMapEntry)this.entries.remove(lastIndex);
                    this.overflowMap().put(evicted.getComparableKey(), evicted.getValue());
                }

                this.entries.add(result, new SmallSortedMapEntry(this, key, value));
                previous = null;
            }
        }

        return previous;
    }

    /**
     * Only overflow is wrapped; the array list stays as it is, and only the flag blocks its
     * mutators. A second call does nothing.
     */
    public void makeImmutable() {
        if (!this.immutable) {
            this.overflow = (Map)(this.overflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.overflow));
            this.immutable = true;
        }
    }

    public final int entryCount() {
        return this.entries.size();
    }

    public final Entry getEntryAt(int index) {
        return (Entry)this.entries.get(index);
    }

    /**
     * Returns the shared empty Iterable when overflow holds nothing.
     */
    public final Iterable overflowEntries() {
        return (Iterable)(this.overflow.isEmpty() ? EmptyIterables.getEmptyIterable() : this.overflow.entrySet());
    }

    public void clear() {
        this.checkMutable();
        if (!this.entries.isEmpty()) {
            this.entries.clear();
        }

        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }

    }

    /**
     * The key must be Comparable or the cast throws; the array is searched first, then overflow.
     */
    public boolean containsKey(Object key) {
        Comparable comparableKey = (Comparable)key;
        boolean found;
        if (this.searchKey(comparableKey) < 0 && !this.overflow.containsKey(comparableKey)) {
            found = false;
        } else {
            found = true;
        }

        return found;
    }

    public Set entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new SmallSortedMapEntrySet(this, (byte)0);
        }

        return this.entrySetCache;
    }

    public Object get(Object key) {
        Comparable comparableKey = (Comparable)key;
        int index = this.searchKey(comparableKey);
        Object value;
        if (index >= 0) {
            value = ((SmallSortedMapEntry)this.entries.get(index)).getValue();
        } else {
            value = this.overflow.get(comparableKey);
        }

        return value;
    }

    public Object put(Object key, Object value) {
        return this.putEntry((Comparable)key, value);
    }

    /**
     * checkMutable runs even when the key is absent, so a frozen map throws on any remove.
     */
    public Object remove(Object key) {
        this.checkMutable();
        Comparable comparableKey = (Comparable)key;
        int index = this.searchKey(comparableKey);
        Object result;
        if (index >= 0) {
            result = this.removeEntryAt(index);
        } else {
            Object removed;
            if (this.overflow.isEmpty()) {
                removed = null;
            } else {
                removed = this.overflow.remove(comparableKey);
            }

            result = removed;
        }

        return result;
    }

    public int size() {
        return this.entries.size() + this.overflow.size();
    }

    /**
     * Package-visible constructor; the byte argument is ignored.
     */
    SmallSortedMap(int capacity, byte unused) {
        this(capacity);
    }
}

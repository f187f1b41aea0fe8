/*
 * Mutable Map.Entry used for the array part of SmallSortedMap. It keeps a reference to its owner
 * so setValue throws once the owner is frozen. equals and hashCode follow the Map.Entry contract,
 * so an entry equals any Map.Entry with an equal key and value, and its hash is the key hash XOR
 * the value hash. compareTo orders by key alone.
 */
package unnamed;

import java.util.Map;

final class SmallSortedMapEntry implements Comparable, Map.Entry {
    private SmallSortedMap owner;
    private final Comparable key;
    private Object value;

    SmallSortedMapEntry(SmallSortedMap owner, Comparable key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    /**
     * Copies key and value from another entry; removeEntryAt uses it when moving an overflow entry
     * into the array.
     */
    SmallSortedMapEntry(SmallSortedMap map, Map.Entry entry) {
        this(map, (Comparable)entry.getKey(), entry.getValue());
    }

    private static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null: a.equals(b);
    }

    public final Comparable getComparableKey() {
        return this.key;
    }

    @Override
    public final int compareTo(Object obj) {
        SmallSortedMapEntry smallSortedMapEntry = (SmallSortedMapEntry) obj;
        return this.key.compareTo(smallSortedMapEntry.key);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if(obj == this) return true;
        if (!(obj instanceof Map.Entry)) return false;
        Map.Entry entry = (Map.Entry) obj;
        if(!objectsEqual(this.key, entry.getKey()) || !objectsEqual(this.value, entry.getValue())) return false;
        return result;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        int keyHash = this.key == null ? 0 : this.key.hashCode();
        int valueHash = this.value == null ? 0 : this.value.hashCode();
        return keyHash ^ valueHash;
    }

    @Override
    public final Object setValue(Object value) {
        this.owner.checkMutable();
        Object old = this.value;
        this.value = value;
        return old;
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}

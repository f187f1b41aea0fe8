/*
 * A SmallSortedMap keyed by FieldDescriptor. Before the map is frozen, it wraps each repeated
 * field's list value in an unmodifiable list, first across the sorted array entries and then
 * across the overflow entries. The wrapping must come before super.makeImmutable, because setValue
 * checks mutability and would throw once the flag is set. put casts every key to FieldDescriptor,
 * so a key of any other type throws ClassCastException.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ImmutableSmallSortedMap extends SmallSortedMap {
   ImmutableSmallSortedMap(int capacity) {
      super(capacity, (byte)0);
   }

   public final void makeImmutable() {
      if (!this.immutable) {
         int index = 0;

         while(true) {
            int count = this.entryCount();
            if (index >= count) {
               Iterator iterator = this.overflowEntries().iterator();

               while(true) {
                  if (!iterator.hasNext()) {
                     break;
                  }

                  Map.Entry overflowEntry = (Map.Entry)iterator.next();
                  if (((FieldDescriptor)overflowEntry.getKey()).isRepeated()) {
                     overflowEntry.setValue(Collections.unmodifiableList((List)overflowEntry.getValue()));
                  }
               }
               break;
            }

            Map.Entry entry = this.getEntryAt(index);
            if (((FieldDescriptor)entry.getKey()).isRepeated()) {
               entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
            }

            ++index;
         }
      }

      super.makeImmutable();
   }

   public final Object put(Object key, Object value) {
      return super.putEntry((FieldDescriptor)key, value);
   }
}

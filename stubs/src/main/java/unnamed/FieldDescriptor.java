// Stand-in for a library fragment (a field descriptor of an outside library) that no registry
// here serves. Written from this project's callers only: the members ImmutableSmallSortedMap uses.
package unnamed;

public interface FieldDescriptor extends Comparable {

	boolean isRepeated();
}

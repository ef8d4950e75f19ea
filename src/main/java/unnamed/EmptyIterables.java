/*
 * Hands out two shared constants, one Iterator and one Iterable, each built once when the class
 * loads.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterables {

    public static Iterable iterable() {
        return EMPTY_ITERABLE;
    }

    public static Iterator iterator() {
        return EMPTY_ITERATOR;
    }

    public static final Iterator EMPTY_ITERATOR = new EmptyIterator();
    public static final Iterable EMPTY_ITERABLE = new EmptyIterable2();

}

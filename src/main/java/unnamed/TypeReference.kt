/*
 * Declares an empty abstract class with a single type parameter T.
 */
package unnamed

abstract class TypeReference<T> {}

package unnamed

/**
 * A reference to a value that can be accessed but not mutated.
 */
interface ValueHolder<T> {
  /**
   * Read-only through this interface, although an implementation may still return different values
   * over time.
   */
  val value : T
}

/*
 * Overflow policy for buffer; CONFLATED capacity is rewritten to DROP_OLDEST.
 */
package unnamed

public enum class BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}

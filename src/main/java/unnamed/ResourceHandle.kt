/*
 * A JobHandle subtype that adds no members of its own.
 */
package unnamed

interface ResourceHandle: JobHandle

/*
 * A marker subtype of ParseProcessor that adds no members.
 */
package unnamed

interface ParseStep : ParseProcessor {
}

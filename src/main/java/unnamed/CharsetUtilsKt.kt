/*
 * Converts between String and bytes using CharsetDefaults.charset both ways.
 */
package unnamed

fun String.toBytes() = toByteArray(CharsetDefaults.charset)

fun ByteArray.fromBytes() = String(this, CharsetDefaults.charset)

/*
 * Wraps a parse response: a numeric code, a message, optional ParseList data, an error and a type.
 * All are private with no accessors, so nothing outside the class can read or set them except by
 * reflection.
 */
package com.obvinix.videoconverter.sheet.bean

class ParseResult {
    private var code = 0
    private var message: String = ""
    private var data: ParseList? = null
    private var error: String? = null
    private var type: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ParseResult) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (message != other.message) {
            return false
        }
        // Compares through ParseList.equals, so the check reaches down into its formats and
        // entries.
        if (data != other.data) {
            return false
        }
        if (error != other.error) {
            return false
        }
        if (type != other.type) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Same field order as equals, each step times 31 and null fields adding 0, so equal
        // results always hash alike.
        var result = code.hashCode()
        result = result * 31 + message.hashCode()
        result = result * 31 + (data?.hashCode() ?: 0)
        result = result * 31 + (error?.hashCode() ?: 0)
        result = result * 31 + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ParseResult(code=$code, message=$message, data=$data, error=$error, type=$type)"
    }
}

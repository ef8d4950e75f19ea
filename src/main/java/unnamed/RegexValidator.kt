/*
 * Holds static regex checks for email addresses and scheme-prefixed URLs, both going through
 * matchesPattern, plus a shared string map.
 */
package unnamed

import java.util.HashMap
import java.util.regex.Pattern

object RegexValidator {
    @JvmStatic
    fun isValidEmail(text: CharSequence?): Boolean {
        val pattern = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
        return matchesPattern(pattern, text)
    }
    fun matchesPattern(pattern: String, text: CharSequence?): Boolean {
        if(text != null && text.isNotEmpty() && Pattern.matches(pattern, text)) return true; return false
    }
    fun isUrl(text: CharSequence?): Boolean {
        return matchesPattern("[a-zA-Z]+://[^\\s]*", text)
    }
    @JvmField
    val cache: MutableMap<String, String> = HashMap()
}

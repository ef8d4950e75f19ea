/*
 * Cuts typed or pasted text down to ASCII letters, digits and the symbols in allowedSymbols;
 * filters pairs this with a 100-character limit.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

class SafeInputFilter : InputFilter {

    private val allowedSymbols = "@$!%*#_~?&^"

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence {
        val sb = StringBuilder()
        for (i in start until end) {
            val character = source[i]
            // For example, "ab c!" keeps "abc!": the space is dropped.
            if (isAllowedChar(character) || allowedSymbols.contains(character)) {
                sb.append(character)
            }
        }
        // A String is returned even when nothing was removed, so any spans on the source are lost.
        return sb.toString()
    }

    private fun isAllowedChar(character: Char) = character in 'A'..'Z' || character in 'a'..'z' || character in '0'..'9'

    companion object {
        val filters = arrayOf(SafeInputFilter(), InputFilter.LengthFilter(100))
    }

}

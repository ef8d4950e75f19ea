/*
 * Input filter that keeps only ASCII letters, digits and the symbols in allowedSymbols and removes
 * emoji and all other characters. filters pairs it with a 100-character length limit.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

class SafeCharFilter : InputFilter {

    companion object {
        val filters: Array<InputFilter> = arrayOf(SafeCharFilter(), InputFilter.LengthFilter(100))

    }

    // 允许的字符：字母、数字、常规符号（可按需扩展）
    private val allowedSymbols = "@$!%*#_~?&^."

    // 检查是否为字母数字
    private fun isAllowedChar(c: Char): Boolean {
        return (c in 'A'..'Z') || (c in 'a'..'z') || (c in '0'..'9')
    }

    /**
     * Always returns a rebuilt string of the kept characters. For example, typing "Ab 中1@" gives
     * "Ab1@".
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        val sb = StringBuilder()
        for (i in start until end) {
            val char = source[i]
            // Emoji are removed first, before the letter and symbol checks.
            if (char.isEmoji()) {
                // 忽略 Emoji
                continue
            }
            // 字母数字过滤
            if (isAllowedChar(char)) {
                sb.append(char)
                continue
            }

            if (allowedSymbols.contains(char)) {
                // 允许的字符添加到结果
                sb.append(char)
            }
            // 忽略其他字符（如中文、分隔符等）
        }
        return sb.toString()
    }


}

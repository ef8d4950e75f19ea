/*
 * Formats a count of seconds as a clock string in three styles that differ only in how they write
 * the hour part. Each method splits the input into seconds and total minutes, and moves whole
 * hours out of the minutes. Minutes and seconds are always padded to two digits.
 */
package unnamed

import java.text.DateFormat
import java.text.SimpleDateFormat

object DateUtils {
    private val HEX_LOWER = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
    private val HEX_UPPER = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    private val DATE_FORMAT: DateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * 计算时间
     * xx:xx:xx
     */
    fun formatSeconds(seconds: Long): String {
        val builder = StringBuilder()
        val second = (seconds % 60).toInt()
        var minute = (seconds / 60).toInt()
        var hour = 0

        // Hours are split off only when minutes exceed 59. For example, 3725 s gives second 5 and
        // minute 62, which becomes hour 1 and minute 2.
        if (minute > 59) {
            hour = minute / 60
            minute %= 60
        }

        // The hour is never padded, but zero hours print as "00". So 3725 gives "1:02:05" and 65
        // gives "00:01:05".
        if (hour != 0) builder.append(hour).append(":") else builder.append("00").append(":")
        if (minute < 10) builder.append("0")

        builder.append(minute).append(":")
        if (second < 10) builder.append("0")

        return builder.append(second).toString()
    }

    fun formatTimeOptionalHours(seconds: Long): String {
        val builder = StringBuilder()
        val second = (seconds % 60).toInt()
        var minute = (seconds / 60).toInt()
        var hour = 0

        if (minute > 59) {
            hour = minute / 60
            minute %= 60
        }

        // Zero hours are left out entirely, so 65 gives "01:05" while 3725 gives "1:02:05".
        if (hour != 0) builder.append(hour).append(":")

        if (minute < 10) builder.append("0")
        builder.append(minute).append(":")
        if (second < 10) builder.append("0")

        return builder.append(second).toString()
    }
    fun formatDurationPadded(timeSeconds: Long): String {
        val builder = StringBuilder()
        val seconds = (timeSeconds % 60).toInt()
        var minutes = (timeSeconds / 60).toInt()
        var hours = 0

        if (minutes > 59) {
            hours = minutes / 60
            minutes %= 60
        }

        // hours
        if (hours != 0) {
            // Non-zero hours below 10 get a leading zero, so 3725 gives "01:02:05". Zero hours are
            // omitted, so 65 gives "01:05".
            if (hours < 10) builder.append("0")
            builder.append(hours).append(":")
        }
        // minutes
        if (minutes < 10) builder.append("0")
        builder.append(minutes).append(":")
        // seconds
        if (seconds < 10) builder.append("0")
        return builder.append(seconds).toString()
    }
}

package unnamed

/** Reads a duration in seconds out of a page attribute such as `aria-valuemax="1234.`. */
object DurationUtils {
    /** The number in the text; 100, the value MissAvProcessor treats as invalid, when there is none. */
    fun parseDuration(text: String): Int =
        Regex("[0-9]+").find(text)?.value?.toIntOrNull() ?: 100
}

/*
 * Orders ConvertRecord items by name, ignoring case, with lowercasing fixed to the English locale.
 */
package unnamed

import java.util.Comparator
import java.util.Locale

class ConvertRecordNameComparator<T> : Comparator<T> {
        /**
         * Both arguments must be ConvertRecord, or the cast throws ClassCastException.
         */
        override fun compare(a: T, b: T) = compareValues((a as ConvertRecord).getName().lowercase(Locale.ENGLISH), (b as ConvertRecord).getName().lowercase(Locale.ENGLISH))
    }

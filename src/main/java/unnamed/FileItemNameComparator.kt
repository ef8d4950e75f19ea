/*
 * Orders FileItem values by name, ignoring case, with English-locale lowercasing regardless of
 * device settings.
 */
package unnamed

import java.util.Comparator
import java.util.Locale

    class FileItemNameComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T) = compareValues((a as FileItem).getName().lowercase(Locale.ENGLISH), (b as FileItem).getName().lowercase(Locale.ENGLISH))
    }

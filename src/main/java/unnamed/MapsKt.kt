/*
 * Map helpers: a lazy sequence over the entries, and a copy of the entries as a list of pairs.
 */
package unnamed

public fun <K, V> Map<out K, V>.asIterable(): Sequence<Map.Entry<K, V>> {
    return entries.asSequence()
}

/**
 * Short maps get fixed results: size 0 gives emptyList and one entry gives a single-element
 * listOf. For example, {a=1, b=2} takes the loop path and gives [(a, 1), (b, 2)].
 */
public fun <K, V> Map<out K, V>.toPairList(): List<Pair<K, V>> {
    when (size) {
        0 -> return emptyList()
    }

    val iterator = entries.iterator()
    when {
        // Covers a map whose iterator has no entries even though size is non-zero.
        !iterator.hasNext() -> return emptyList()
    }

    val entry = iterator.next()
    when {
        !iterator.hasNext() -> return listOf(
            Pair(
                entry.key,
                entry.value
            )
        )
    }

    val result = ArrayList<Pair<K, V>>(size)
    result.add(Pair(entry.key, entry.value))
    do {
        val innerEntry = iterator.next()
        result.add(Pair(innerEntry.key, innerEntry.value))
    } while (iterator.hasNext())

    return result
}

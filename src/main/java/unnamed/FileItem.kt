package unnamed

/**
 * The items ItemSorter.sortFileItems orders are the downloaded records; the comparators read their
 * name, time and size through these getters.
 */
typealias FileItem = DownloadRecord

fun FileItem.getName(): String = title

fun FileItem.getTime(): Long = time

fun FileItem.getSize(): Long = size

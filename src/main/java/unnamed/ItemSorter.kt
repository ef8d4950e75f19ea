package unnamed

/**
 * Sorts a list in place by a numeric sort type. Each branch uses one of the comparators above.
 * sortWith is stable, so items with equal keys keep their order. Any sortType other than 0, 1 or 2
 * leaves the list unchanged.
 */
object ItemSorter {
    // sortType 0 and 2 sort descending by a numeric key, 1 sorts by name
    fun sortFileItems(list: ArrayList<FileItem>, sortType: Int) {
        when (sortType) {
            0 -> {
                list.sortWith { o1, o2 -> FileItemTimeDescending.invoke(o1, o2) } }
            // Name sorting is skipped for empty or single-item lists.
            1 -> { if(list.size > 1) list.sortWith(FileItemNameComparator()) }
            2 -> {
                list.sortWith { o1, o2 -> FileItemSizeDescending.invoke(o1, o2) }
            }
        }
    }
    fun sortConvertRecords(list: ArrayList<ConvertRecord>, sortType: Int) {
        when (sortType) {
            0 -> { list.sortWith { o1, o2 -> ConvertRecordTimeDescending.invoke(o1, o2) } }
            1 -> {
                if (list.size > 1) list.sortWith(ConvertRecordNameComparator())
            }
            2 -> {
                list.sortWith { o1, o2 -> ConvertRecordSizeDescending.invoke(o1, o2) }
            }
        }
    }
}

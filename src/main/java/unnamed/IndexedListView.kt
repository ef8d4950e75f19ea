/*
 * Read-only list over items in which each index is remapped through ListIndexHelper.mapIndex.
 */
package unnamed

open class IndexedListView<T>(private val items: List<T>) : BaseReadOnlyList<T>() {
    override val size: Int get() = items.size
    override fun get(index: Int): T = items[ListIndexHelper.mapIndex(this, index)]
}

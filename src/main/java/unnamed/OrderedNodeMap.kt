package unnamed

/**
 * A map that keeps its entries in insertion order as a chain of nodes. The chain can be walked
 * from [head] through [Node.next]; it ends at a node whose value is null (also the head of an
 * empty map). Putting an existing key replaces the value in place.
 */
class OrderedNodeMap<K, V> {

    class Node<V>(var value: V?) {
        var prev: Node<V>? = null
        var next: Node<V>? = null
    }

    private val end = Node<V>(null)

    private val nodes = HashMap<K, Node<V>>()

    var head: Node<V> = end
        private set

    @Synchronized
    fun put(key: K, value: V) {
        val old = nodes[key]
        if (old != null) {
            old.value = value
            return
        }
        val node = Node<V>(value)
        val last = end.prev
        node.prev = last
        node.next = end
        end.prev = node
        if (last == null) head = node else last.next = node
        nodes[key] = node
    }

    @Synchronized
    fun remove(key: K): V? {
        val node = nodes.remove(key) ?: return null
        val prev = node.prev
        val next = node.next!!
        next.prev = prev
        if (prev == null) head = next else prev.next = next
        return node.value
    }
}

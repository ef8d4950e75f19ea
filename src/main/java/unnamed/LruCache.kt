/*
 * Keeps entries in insertion order in a doubly linked list between two sentinel nodes, with a
 * HashMap from key to node so removal needs no list scan. put and remove lock on the cache so the
 * map, the list and size change together.
 */
package unnamed

import java.util.HashMap

class LruCache<K, V> {
    private val map = HashMap<K, Node<K, V>>()
    private var size = 0
    private val head = Node<K, V>()
    private val tail = Node<K, V>()

    fun setOnAfterAddListener(onActionAfterListener: OnActionAfterListener) {
    }
    fun setOnAfterRemoveListener(onActionAfterListener: OnActionAfterListener) {
    }

    /**
     * The sentinels keep pre and next non-null for every real node, so linking and unlinking need
     * no empty-list checks.
     */
    init {
        head.next = tail
        tail.pre = head
    }

    /**
     * On an empty cache this returns the tail sentinel, whose key and value are null.
     */
    fun eldest(): Node<K, V> {
        return head.next!!
    }

    fun linkLast(node: Node<K, V>) {
        val last = tail.pre!!

        node.next = tail
        node.pre = last
        last.next = node
        tail.pre = node
    }

    fun put(key: K, value: V) {
        synchronized(this) {
            // A key that is already present keeps its old value and position, and the new value is
            // dropped.
            if (map[key] == null) {
                val node = Node(key, value)
                map[key] = node
                linkLast(node)
                size++
            }
        }
    }

    fun remove(key: K): V? {
        synchronized(this) {
            val needRemoved = map[key] ?: return null

            val preNode = needRemoved.pre!!
            val nextNode = needRemoved.next!!

            preNode.next = nextNode
            nextNode.pre = preNode

            map.remove(key)
            size--

            return needRemoved.value
        }
    }

    class Node<K, V>(var key: K? = null, var value: V? = null) {
        var pre: Node<K, V>? = null
        var next: Node<K, V>? = null
    }

    interface OnActionAfterListener
}

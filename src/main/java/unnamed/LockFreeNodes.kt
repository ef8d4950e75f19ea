package unnamed

/**
 * A private sentinel compared by identity and exposed only through conditionFalse.
 */
private val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

val conditionFalse : Any
    get() = CONDITION_FALSE

// a removed marker is unwrapped to the node it refers to
internal fun Any.asLockFreeNode() : LockFreeLinkedListNode = (this as? RemovedNode)?.ref ?: this as LockFreeLinkedListNode

package unnamed

/**
 * Creates a new [ResourceHandle] with the specified parent.
 */
public fun createResourceHandle(parent: ResourceParent? = null): ResourceHandle =
    ResourceHandleImpl(parent)

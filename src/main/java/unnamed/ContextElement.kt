package unnamed

/** An element of the [ExecutionContext]. An element of the context is a context by itself. */
/** [ExecutionContext] 的元素。上下文的元素本身就是一个上下文。 */
public abstract class ContextElement(override val key: ExecutionContext.Key<*>) : ExecutionContext.Element

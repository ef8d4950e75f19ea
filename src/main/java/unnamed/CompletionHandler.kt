package unnamed

/**
 * Represents a handler that is being called on completion with the completion cause.
 */
public abstract class CompletionHandler : HandlerNode(), Callback1<Throwable?, Unit> {
    /**
     * Handles the completion cause.
     */
    public abstract fun invokeHandler(cause: Throwable?)
}

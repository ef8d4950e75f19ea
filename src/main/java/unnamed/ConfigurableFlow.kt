package unnamed

/**
 * 可配置缓冲的序列
 */
interface ConfigurableFlow<T> : FileSequence<T> {

    /**
     * 返回具有指定 [buffer 容量][capacity] 的流
     */
    fun withBuffer(capacity: Int): FileSequence<T>
}

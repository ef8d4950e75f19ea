/*
 * Walks linked segments whose next is another segment, null at the tail, or CLOSED once the list
 * is sealed. findLastSegment stops at CLOSED or closes the tail, retrying if markAsClosed fails.
 * findSegment advances to the first live segment whose id is at least id, appending new segments
 * by CAS and retrying when the CAS loses.
 */
package unnamed

internal val CLOSED: Symbol = Symbol("CLOSED")

/**
 * 找到最后一个段；后继为空时尝试将其标记为关闭
 */
fun <N : Segment<N>> N?.findLastSegment(): N {
    var current = this
    while (true) {
        // The receiver must be non-null; a null start throws at the first !!.
        val curNext = current!!.next
        if (curNext === CLOSED) return current!!

        @Suppress("UNCHECKED_CAST")
        val next = curNext as N?
        if (next == null) {
            if (current.markAsClosed()) return current
        } else {
            current = next
        }
    }
}

/**
 * 找到 [id] 段，有必要的话创建
 */
fun <S : ChannelSegment<S>> S?.findSegment(
        /** 要找的 [id] */
        id: Long,
        /** 段创建函数 */
        createSegment: BiCallback<in Long, in S?, out S>): SegmentOrClosed<S> {
    val startSegment = this
    var curSegment = startSegment
    while (curSegment!!.id < id || curSegment.isRemoved) {
        val curNext = curSegment.next
        if (curNext === CLOSED) return SegmentOrClosed(CLOSED)
        @Suppress("UNCHECKED_CAST")
        var next = curNext as S?
        if (next == null) {
            next = createSegment(curSegment.id + 1, curSegment)
            if (curSegment.casNext(next)) { // 检查是否被移除
                if (curSegment.isRemoved) curSegment.remove()
            } else continue
        }
        curSegment = next
    }
    return SegmentOrClosed(curSegment)
}

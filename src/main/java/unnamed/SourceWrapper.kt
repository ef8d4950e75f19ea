/*
 * Adapts an InputStream to RawSource. Each read goes straight into the sink's tail segment, and
 * the timeout is checked before each read.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import kotlin.math.min

open class SourceWrapper(
    protected val input: InputStream,
    private val timeoutControl: TimeoutControl
) : RawSource {

    override fun read(sink: ByteSink, byteCount: Long): Long {
        // A zero request returns before validation, so only negative counts reach require.
        if (byteCount == 0L) {
            return 0L
        }

        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

        try {
            timeoutControl.throwIfReached()
            val writableSegment = sink.writableSegment(1)
            // Reads stop at the segment's end. With limit 8000 and byteCount 1000, 192 bytes are
            // requested.
            val maxToCopy = min(byteCount, (8192 - writableSegment.limit).toLong()).toInt()
            val bytesRead =
                input.read(writableSegment.data, writableSegment.limit, maxToCopy)
            if (bytesRead == -1) {
                if (writableSegment.pos == writableSegment.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    sink.head = writableSegment.pop()
                    SegmentPool.recycle(writableSegment)
                }
                return -1L
            }

            // Limit and sink size advance together, so the buffer's size matches its segments.
            writableSegment.limit += bytesRead
            sink.size += bytesRead
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // Only errors where isSocketError is true become IOException. All others are rethrown.
            if (e.isSocketError) throw IOException(e)
            throw e
        }
    }

    override fun close() = input.close()

    override fun timeout(): TimeoutControl = timeoutControl

    override fun toString() = "source($input)"
}

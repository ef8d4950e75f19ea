/*
 * Presents bytes spread across several arrays as one ByteString. It passes ByteString.emptyData()
 * to the parent and keeps the contents in segments. directory has two halves of segments.size
 * entries each: the cumulative end offset of each segment in the whole string, then each segment's
 * start index inside its own array. Comparison, hashing, digest, byteAt and write walk the
 * segments in place. String forms, copies and serialization flatten the bytes through
 * toByteArrayInternal.
 */
package unnamed

import java.security.MessageDigest

internal class SegmentedByteString(
    @Transient val segments: Array<ByteArray>,
    @Transient val directory: IntArray
) : ByteString(ByteString.emptyData()) {

    /**
     * With directory [3, 7, 2, 0], segment 0 copies 3 bytes from its index 2 into result 0..2, and
     * segment 1 copies 4 bytes from index 0 into result 3..6.
     */
    fun toByteArrayInternal(): ByteArray {
        val result = ByteArray(size())
        var offset = 0
        var segmentOffset = 0
        segments.forEachIndexed { s, bytes ->
            val pos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            val segmentSize = nextSegmentOffset - segmentOffset
            bytes.copyInto(result, offset, pos, pos + segmentSize)
            offset += segmentSize
            segmentOffset = nextSegmentOffset
        }
        return result
    }

    fun toByteString(): ByteString = ByteString(toByteArrayInternal())

    override fun stringForm(): String = toByteString().stringForm()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Any ByteString with the same size and bytes is equal, segmented or not.
        return other is ByteString && other.size() == size() && rangeEquals(0, other, 0, size())
    }

    /**
     * Feeds each segment's slice in order, which gives the digest of the flattened bytes without
     * building that array.
     */
    override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        var segmentOffset = 0
        for (s in segments.indices) {
            val pos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            digest.update(segments[s], pos, nextSegmentOffset - segmentOffset)
            segmentOffset = nextSegmentOffset
        }
        val digestBytes = digest.digest()
        return ByteString(digestBytes)
    }

    override fun hashCode(): Int {
        // 0 means not yet computed, so a hash that really is 0 is recomputed on every call.
        var result = cachedHashCode
        if (result != 0) return result

        // Hash over the bytes of every segment in order.
        result = 1
        var segmentOffset = 0
        for (s in segments.indices) {
            var i = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            val data = segments[s]
            // limit is the end index inside data: the segment's byte count plus its start i.
            val limit = nextSegmentOffset - segmentOffset + i
            while (i < limit) {
                result = 31 * result + data[i]
                i++
            }
            segmentOffset = nextSegmentOffset
        }
        cachedHashCode = result
        return result
    }

    /**
     * The last cumulative end is the total length, e.g. 7 for [3, 7, 2, 0].
     */
    override fun computeSize(): Int = directory[segments.size - 1]

    override fun printableForm(): String = toByteString().printableForm()

    override fun internalArray(): ByteArray = toByteArrayInternal()

    override fun byteAt(pos: Int): Byte {
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val s = segment(pos)
        val segmentOffset = if (s == 0) 0 else directory[s - 1]
        val segmentPos = directory[segments.size + s]
        // With directory [3, 7, 2, 0], pos 5 in segment 1 gives segmentOffset 3 and segmentPos 0,
        // so segments[1][2] is read.
        return segments[s][pos - segmentOffset + segmentPos]
    }

    override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
        // Bounds on the other side are left to other.rangeEquals.
        if (offset < 0 || offset > size() - byteCount) return false
        var pos = offset
        var otherPos = otherOffset
        val endIndex = offset + byteCount
        var s = segment(offset)
        while (pos < endIndex) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            // count stops at the segment's end or endIndex: for offset 2, byteCount 4 and [3, 7,
            // 2, 0], it is 1 in segment 0, then 3 in segment 1.
            val count = minOf(endIndex, segmentOffset + segmentSize) - pos
            if (!other.rangeEquals(otherPos, segments[s], segmentPos + (pos - segmentOffset), count)) return false
            otherPos += count
            pos += count
            s++
        }
        return true
    }

    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        // Unlike the ByteString overload, ranges running outside other are also rejected here.
        if (offset < 0 || offset > size() - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }
        var pos = offset
        var otherPos = otherOffset
        val endIndex = offset + byteCount
        var s = segment(offset)
        while (pos < endIndex) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            val count = minOf(endIndex, segmentOffset + segmentSize) - pos
            if (!arrayRangeEquals(segments[s], segmentPos + (pos - segmentOffset), other, otherPos, count)) return false
            otherPos += count
            pos += count
            s++
        }
        return true
    }

    override fun toString(): String = toByteString().toString()

    override fun transformedCopy(): ByteString = toByteString().transformedCopy()

    /**
     * Adds bytes offset until offset + byteCount to buffer as one new Segment per segment touched;
     * the range must lie within this string.
     */
    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        var pos = offset
        val endIndex = offset + byteCount
        var s = segment(offset)
        while (pos < endIndex) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            val count = minOf(endIndex, segmentOffset + segmentSize) - pos
            val start = segmentPos + (pos - segmentOffset)
            // Shares the segment's bytes with the buffer instead of copying them.
            val segment = Segment(segments[s], start, start + count, true, false)
            val head = buffer.head
            // An empty buffer gets a one-element ring linked to itself; otherwise the segment is
            // pushed from head.prev, the ring's last segment.
            if (head == null) {
                segment.prev = segment
                segment.next = segment
                buffer.head = segment
            } else {
                head.prev!!.push(segment)
            }
            pos += count
            s++
        }
        // The size grows once by byteCount after all segments are linked.
        buffer.setSize(buffer.size() + byteCount)
    }

    /**
     * Replaces this segmented byte string with a regular one when it is serialized.
     */
    @Suppress("UNUSED")
    private fun writeReplace(): Any = toByteString()

}

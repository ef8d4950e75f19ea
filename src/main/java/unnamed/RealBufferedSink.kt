/*
 * Wraps a Sink with an okio Buffer. Each write method appends to bufferField and then pushes only
 * the complete segments to the sink, keeping a partly filled tail segment buffered. emit pushes
 * everything, flush also flushes the sink, and close pushes the remainder and then closes the
 * sink. Most methods throw IllegalStateException once closed is set.
 */
package unnamed

import okio.Buffer
import okio.BufferedSink
import okio.ByteString
import unnamed.Sink
import okio.Source
import okio.Timeout
import java.io.IOException
import java.nio.ByteBuffer

class RealBufferedSink(
    @JvmField val sink: Sink) : BufferedSink {
  override fun write(source: ByteBuffer): Int {
    check(!closed) { "closed" }

    // Returns the number of bytes taken from source, after any segments that became complete have
    // been emitted.
    val result = bufferField.write(source)
    emitCompleteSegments()
    return result
  }

  @JvmField
  var closed: Boolean = false
  /**
   * Exposes the internal buffer directly. Bytes written into it reach the sink only on a later
   * emit, flush or close.
   */
  override val buffer: Buffer
    get() = bufferField
  @JvmField
  val bufferField = Buffer()

  @Throws(IOException::class)
  override fun writeByte(b: Int): BufferedSink {
    check(!closed) { "closed" }
    bufferField.writeByte(b)
    return emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun writeShort(s: Int): BufferedSink {
    check(!closed) { "closed" }
    bufferField.writeShort(s)
    return emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun writeInt(i: Int): BufferedSink {
    check(!closed) { "closed" }
    bufferField.writeInt(i)
    return emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun writeLong(v: Long): BufferedSink {
    check(!closed) { "closed" }
    bufferField.writeLong(v)
    return emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun writeDecimalLong(v: Long): BufferedSink {
    check(!closed) { "closed" }
    bufferField.writeDecimalLong(v)
    return emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun write(byteString: ByteString): BufferedSink {
    check(!closed) { "closed" }
    bufferField.write(byteString)
    return emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun writeUtf8(string: String): BufferedSink {
    check(!closed) { "closed" }
    bufferField.writeUtf8(string)
    return emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun write(source: ByteArray): BufferedSink {
    check(!closed) { "closed" }
    bufferField.write(source)
    return emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun write(
      source: ByteArray,
      offset: Int,
      byteCount: Int
  ): BufferedSink {
    check(!closed) { "closed" }
    bufferField.write(source,
        offset, byteCount)
    return emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun writeAll(source: Source): Long {
    var totalBytesRead = 0L
    while (true) {
      // Reads up to 8192 bytes per pass straight into bufferField until source returns -1,
      // emitting complete segments after each read, and returns the total number of bytes read.
      val readCount = source.read(bufferField, 8192L)
      if (readCount == -1L) break
      totalBytesRead += readCount
      emitCompleteSegments()
    }
    return totalBytesRead
  }

  @Throws(IOException::class)
  override fun write(
      source: Buffer,
      byteCount: Long
  ) {
    check(!closed) { "closed" }
    bufferField.write(source, byteCount)
    emitCompleteSegments()
  }

  @Throws(IOException::class)
  override fun emitCompleteSegments(): BufferedSink {
    check(!closed) { "closed" }
    // Excludes a partly filled last segment, so small writes accumulate instead of reaching the
    // sink one by one. For example, a writeInt into an empty buffer leaves 4 bytes in one segment,
    // giving 0, so nothing is sent.
    val byteCount = bufferField.completeSegmentByteCount()
    if (byteCount > 0L) sink.write(bufferField, byteCount)
    return this
  }

  @Throws(IOException::class)
  override fun emit(): BufferedSink {
    check(!closed) { "closed" }
    // Sends every buffered byte, including a partial segment, but does not flush the sink.
    val byteCount = bufferField.size
    if (byteCount > 0L) sink.write(bufferField, byteCount)
    return this
  }

  @Throws(IOException::class)
  override fun flush() {
    check(!closed) { "closed" }
    // Buffered bytes are written out before sink.flush, so the flush covers them too.
    if (bufferField.size > 0) {
      sink.write(bufferField, bufferField.size)
    }
    sink.flush()
  }

  override fun isOpen(): Boolean = !closed

  @Throws(IOException::class)
  override fun close() {
    // A second close does nothing.
    if (closed) return

    // Emit buffered data to the underlying sink. If this fails, we still need
    // to close the sink; otherwise we risk leaking resources.
    var thrown: Throwable? = null
    try {
      if (bufferField.size > 0) {
        sink.write(bufferField, bufferField.size)
      }
    } catch (e: Throwable) {
      thrown = e
    }

    try {
      sink.close()
    } catch (e: Throwable) {
      if (thrown == null) thrown = e
    }

    // closed is set even when writing or closing failed, and only the first failure is rethrown.
    closed = true
    if (thrown != null) throw thrown
  }

  /**
   * Delegates to the wrapped sink's timeout.
   */
  override fun timeout(): Timeout = sink.timeout()

  override fun toString(): String = "buffer($sink)"
}

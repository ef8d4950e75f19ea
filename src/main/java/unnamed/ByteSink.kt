package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel

/**
 * A sink that buffers data. Write data to the [buffer] then call [emit] to write it to the
 * underlying sink.
 *
 * 一个缓冲数据的Sink。将数据写入 [buffer]，然后调用 [emit] 将其写入底层接收器。
 */
public interface ByteSink : Sink, WritableByteChannel {
    /**
     * This sink's buffer. Writes go to the buffer before they reach the underlying sink.
     * <p>
     * 此Sink的缓冲区。写入的数据先进入缓冲区，再传输到底层接收器。
     */
    public val buffer: DataBuffer

    /**
     * Writes to this sink all complete segments in this sink's buffer.
     */
    @Throws(IOException::class)
    public fun emitCompleteSegments(): ByteSink

    /** Writes to this sink all data in this sink's buffer.  */
    @Throws(IOException::class)
    public fun emit(): ByteSink

    /** Writes `byteString` to this sink.  */
    @Throws(IOException::class)
    public fun write(byteString: ImmutableBytes): ByteSink

    /** Writes a `UTF-8`-encoded `string` to this sink.  */
    @Throws(IOException::class)
    public fun writeUtf8(string: String): ByteSink

    /**
     * Writes all bytes from `source` to this sink.
     */
    @Throws(IOException::class)
    public fun writeAll(source: ByteSource): Long

    /** Writes `source` to this sink in its entirety.  */
    @Throws(IOException::class)
    public fun write(source: ByteArray): ByteSink

    /** Writes `byteCount` bytes from `source` to this sink.  */
    @Throws(IOException::class)
    public fun write(source: ByteArray, offset: Int, byteCount: Int): ByteSink

    /**
     * Writes a big-endian short.
     */
    @Throws(IOException::class)
    public fun writeShort(s: Int): ByteSink

    /**
     * Writes a big-endian int.
     */
    @Throws(IOException::class)
    public fun writeInt(i: Int): ByteSink

    /** Writes a long to this sink in big-endian order.  */
    @Throws(IOException::class)
    public fun writeLong(v: Long): ByteSink

    /**
     * Writes a decimal long.
     */
    @Throws(IOException::class)
    public fun writeDecimalLong(v: Long): ByteSink

    /** Writes a single byte to this sink.  */
    @Throws(IOException::class)
    public fun writeByte(b: Int): ByteSink

    @Throws(IOException::class)
    override fun flush()
}

package unnamed

import java.io.Serializable

/**
 * Source of random integers. The companion delegates to the platform's default source.
 */
internal abstract class IntSource {

    /**
     * Generates a random integer value consisting of at most [bitCount] least significant bits.
     */
    abstract fun nextInt2(bitCount: Int): Int

    /**
     * Generates next 32 bits of random data.
     */
    abstract fun nextBits(): Int


    /**
     * Default source that delegates to the platform's default `IntSource`.
     */
    companion object Default : IntSource(), Serializable {
        private val defaultSource: IntSource = PlatformSupport.instance.defaultSource()

        override fun nextInt2(bitCount: Int): Int = defaultSource.nextInt2(bitCount)

        override fun nextBits(): Int = defaultSource.nextBits()

        @Suppress("unused")
        private fun writeReplace(): Any = SerializedForm

        private object SerializedForm : Serializable {
            private const val serialVersionUID: Long = 0

            @Suppress("unused")
            private fun readResolve(): Any = IntSource
        }
    }
}

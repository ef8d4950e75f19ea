/*
 * Runs a ParseRequest through a fixed, ordered list of ParseRequestParser handlers. process hands
 * the request to the first handler along with this chain. A handler gets its successor by calling
 * next(), which increments position before reading. The first next() therefore returns the second
 * handler, and a call past the last handler throws RuntimeException.
 */
package unnamed

import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPSV2

class ProcessorChain {
    /**
     * Per chain instance and never reset by process, so a second pass on the same chain continues
     * from where the first stopped.
     */
    private var position = 0

    fun next(): ParseRequestParser {
        val size = PROCESSORS.size
        if (++position in 0 until size) {
            return PROCESSORS[position]
        }
        throw RuntimeException("There is no more processor")
    }

    fun <T : ParseResultPSV2> process(request: ParseRequest): T {
        return PROCESSORS[0].parse(request, null, this)
    }

    companion object {
        /**
         * Shared by all chains; the order of this list is the processing order.
         */
        private val PROCESSORS: List<ParseRequestParser> = listOf<ParseRequestParser>(
            ParseValidationHandler(),
            MissAvProcessor(),
            CookieFlushInterceptor(),
            ParseFormatHandler(),
            ParseUrlHandler(),
            ParseCacheHandler(),
            ParseResultHandler(),
            PlaylistParseHandler(),
        )
    }
}

/*
 * A ProcessorChain step that keeps a "playlist" result in ParserHolder.playlistResult and returns
 * it; any other result goes to the next handler unchanged.
 */
package unnamed

import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.service.aidl.bean.ParseResultPlayListV2
import com.obvinix.service.aidl.bean.ParseResultV2

class PlaylistParseHandler : ParseRequestParser {

    override fun <T : ParseResultPSV2> parse(
        request: ParseRequest,
        parseResultV2: ParseResultV2?,
        parseChain: ProcessorChain
    ): T {
        AppLogger.a("process: $this")
        // Throws IllegalStateException when no earlier step supplied a raw result.
        check(parseResultV2 != null)
        if (parseResultV2.type == "playlist") {
            val result = parseResultV2.msg as ParseResultPlayListV2
            ParserHolder.playlistResult = result
            return result as T
        }
        return parseChain.next().parse(request, parseResultV2, parseChain)
    }
}

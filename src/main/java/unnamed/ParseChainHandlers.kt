package unnamed

import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultJable
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.service.aidl.bean.ParseResultV2
import com.obvinix.service.aidl.bean.ResourceJableV2
import com.obvinix.videoconverter.sheet.exception.ParseOthersException
import com.obvinix.videoconverter.sheet.exception.ParseUnsupportedException

/*
 * The ProcessorChain steps that have no file of their own: check the request, tidy its address,
 * ask the service to parse it, and keep a single-video result.
 */

/** First step: only a web address with a path can be parsed. */
class ParseValidationHandler : ParseRequestParser {
    override fun <T : ParseResultPSV2> parse(
        request: ParseRequest,
        rawResult: ParseResultV2?,
        processorChain: ProcessorChain
    ): T {
        AppLogger.debug("process: $this")
        val url = request.url
        if (!RegexValidator.isUrl(url) || url.indexOf('/', 8) <= 0) {
            throw ParseUnsupportedException("invalid url: $url")
        }
        return processorChain.next().parse(request, rawResult, processorChain)
    }
}

/** Leaves only the address itself in the request when text was pasted around it. */
class ParseFormatHandler : ParseRequestParser {
    override fun <T : ParseResultPSV2> parse(
        request: ParseRequest,
        rawResult: ParseResultV2?,
        processorChain: ProcessorChain
    ): T {
        AppLogger.debug("process: $this")
        request.url = UrlMatcher.extractUrl(request.url) ?: request.url.trim()
        return processorChain.next().parse(request, rawResult, processorChain)
    }
}

/** Sends the request to the download service, which runs the parser; no result is a failure. */
class ParseUrlHandler : ParseRequestParser {
    override fun <T : ParseResultPSV2> parse(
        request: ParseRequest,
        rawResult: ParseResultV2?,
        processorChain: ProcessorChain
    ): T {
        AppLogger.debug("process: $this")
        val service = ParserHolder.parser ?: throw ParseOthersException("parse service is not bound")
        val result = service.parseVideo(request) ?: throw ParseOthersException("parse result is null")
        return processorChain.next().parse(request, result, processorChain)
    }
}

/**
 * A "parsed" result is one video: kept in ParserHolder.singleResult and returned. For Jable TV
 * (site 4) its videos are the page's variants, which the Jable sheets read from
 * ParserHolder.jableResult; each is fetched from the page by its quality.
 */
class ParseResultHandler : ParseRequestParser {
    override fun <T : ParseResultPSV2> parse(
        request: ParseRequest,
        rawResult: ParseResultV2?,
        processorChain: ProcessorChain
    ): T {
        AppLogger.debug("process: $this")
        check(rawResult != null)
        if (rawResult.type == "parsed") {
            val result = rawResult.msg as ParseResultSingleV2
            ParserHolder.singleResult = result
            if (request.index == 4) {
                val variants = result.getVideoList().orEmpty().map { ResourceJableV2(request.url, it.quality ?: 0, it.ext, 1) }
                @Suppress("UNCHECKED_CAST")
                return ParseResultJable(result.title, result.getDuration(), result.getThumbnail(), variants).also { ParserHolder.jableResult = it } as T
            }
            @Suppress("UNCHECKED_CAST")
            return result as T
        }
        return processorChain.next().parse(request, rawResult, processorChain)
    }
}

/*
 * Acts as one link of a parse chain. When the incoming result names a cache file, it reads that
 * file from the app's external cache directory, deletes it, parses its JSON into a ParseResultV2
 * and passes that on. Otherwise it forwards the result unchanged to parseChain.next().
 */
package unnamed

import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.service.aidl.bean.ParseResultV2
import com.obvinix.videoconverter.DownloaderApp
import unnamed.AppLogger.logger
import java.io.File

class ParseCacheHandler:ParseRequestParser{
    override fun <T : ParseResultPSV2> parse(
        request: ParseRequest,
        parsedResult: ParseResultV2?,
        parseChain: ProcessorChain
    ): T {
        logger.info("process: $this")
        // A null parsedResult throws IllegalStateException.
        if (!(parsedResult != null)) {
            error("Check failed.")
        }
        val result: ParseResultV2? =
            if (parsedResult.cacheFileName != null) {
                val fileName: String = parsedResult.cacheFileName!!
                val cacheFile: File = File(DownloaderApp.appInstance.externalCacheDir, fileName)
                logger.debug("ParseRepositoryV2 parseAddress: " + parsedResult.cacheFileName + ", " + cacheFile.exists())
                // The existence check above only logs; readText itself throws when the file is
                // absent.
                val fileContent: String = cacheFile.readText()
                // The file is deleted right after reading, so each cache file is consumed once.
                cacheFile.delete()
                ParserHolder.gson.fromJson(fileContent, ParseResultV2::class.java)
            } else {
                parsedResult
            }
        return parseChain.next().parse(request, result, parseChain)
    }
}

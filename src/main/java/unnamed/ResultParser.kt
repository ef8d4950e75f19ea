package unnamed

import com.google.gson.JsonParseException
import com.obvinix.service.ParserJNI
import com.obvinix.service.aidl.bean.ParseResultV2

/**
 * Reads a callback JSON of the native library ({"type": ..., "msg": {...}}) with ParserJNI's
 * Gson; null for a null or unreadable text.
 */
object ResultParser {
    fun parse(json: String?): ParseResultV2? {
        json ?: return null
        return try {
            ParserJNI.gson.fromJson(json, ParseResultV2::class.java)
        } catch (e: JsonParseException) {
            AppLogger.warn("ResultParser: $e, $json")
            null
        }
    }
}

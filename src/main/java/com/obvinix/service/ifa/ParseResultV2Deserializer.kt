/*
 * Gson deserializer that reads a result object's type string and deserializes its msg member into
 * the payload class for that type, wrapping both in a ParseResultV2. Six type names are matched
 * without regard to case. Any other name, such as parsing, still succeeds, with an empty payload.
 */
package com.obvinix.service.ifa

import com.obvinix.service.aidl.bean.ParseResultDownloadingV2
import com.obvinix.service.aidl.bean.ParseResultEmptyV2
import com.obvinix.service.aidl.bean.ParseResultFinishedV2
import com.obvinix.service.aidl.bean.ParseResultPlayListV2
import com.obvinix.service.aidl.bean.ParseResultSelected
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.service.aidl.bean.ParseResultV2
import java.lang.reflect.Type
import unnamed.AppLogger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonDeserializer

class ParseResultV2Deserializer : JsonDeserializer<ParseResultV2?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ParseResultV2? {
        // asJsonObject throws if the element is not a JSON object, so arrays and primitives never
        // reach the type check.
        val pa = json.asJsonObject
        // Only a missing type key gives null here; a JSON null value makes asString throw instead.
        val s = pa.get("type")?.asString
        if (s == null) {
            AppLogger.logger.info("deserialize: type is null.")
            return null
        }
        // The stored type keeps the sender's spelling, e.g. "Playlist" stays "Playlist" even
        // though the match ignores case.
        return if ("playlist".equals(s, ignoreCase = true)) {
            ParseResultV2(
                s,
                context.deserialize(pa.get("msg"), ParseResultPlayListV2::class.java)
            )
        } else if ("parsed".equals(s, ignoreCase = true)) {
            ParseResultV2(
                s,
                context.deserialize(pa.get("msg"), ParseResultSingleV2::class.java)
            )
        } else if ("downloading".equals(s, ignoreCase = true)) {
            ParseResultV2(
                s,
                context.deserialize(pa.get("msg"), ParseResultDownloadingV2::class.java)
            )
        } else if ("stop".equals(s, ignoreCase = true)) {
            ParseResultV2(
                s,
                context.deserialize(pa.get("msg"), ParseResultEmptyV2::class.java)
            )
        } else if ("finished".equals(s, ignoreCase = true)) {
            ParseResultV2(
                s,
                context.deserialize(pa.get("msg"), ParseResultFinishedV2::class.java)
            )
        } else if ("selected".equals(s, ignoreCase = true)) {
            ParseResultV2(
                s,
                context.deserialize(pa.get("msg"), ParseResultSelected::class.java)
            )
        } else {
            // Unknown types share the empty payload class with stop, so only the type string tells
            // them apart.
            ParseResultV2(
                s,
                context.deserialize(pa.get("msg"), ParseResultEmptyV2::class.java)
            )
        }
    }
}

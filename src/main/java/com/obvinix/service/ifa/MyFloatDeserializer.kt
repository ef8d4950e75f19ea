package com.obvinix.service.ifa

import com.google.gson.JsonDeserializationContext as DeserializationContext
import com.google.gson.JsonElement as JsonNode
import com.google.gson.JsonDeserializer as NodeDeserializer
import java.lang.reflect.Type

class MyFloatDeserializer : NodeDeserializer<Float?> {
    /**
     * A missing node gives null rather than an error; any other node goes through asFloat unless
     * the check below matches.
     */
    override fun deserialize(json: JsonNode?, typeOfT: Type?, context: DeserializationContext?): Float? {
        if (json == null) {
            return null
        }
        return if (json.isJsonPrimitive && json.asJsonPrimitive // a "None" string stands for a null value
                .isString && json.asString.equals("None", ignoreCase = true)
        ) null else json.asFloat
    }
}

/*
 * Gson deserializer for nullable floats that turns a JSON string "None", in any letter case, into
 * null and reads any other element as a float.
 */
package com.obvinix.service.ifa

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonDeserializer
import java.lang.reflect.Type

class MyFloatDeserializer : JsonDeserializer<Float?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Float? {
        if (json == null) {
            return null
        }
        // Numeric strings such as "2.5" still parse, while other text makes asFloat throw.
        return if (json.isJsonPrimitive && json.asJsonPrimitive // a "None" string stands for a null value
                .isString && json.asString.equals("None", ignoreCase = true)
        ) null else json.asFloat
    }
}

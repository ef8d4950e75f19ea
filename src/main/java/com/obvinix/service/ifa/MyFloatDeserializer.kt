package com.obvinix.service.ifa

import unnamed.DeserializationContext
import unnamed.JsonNode
import unnamed.NodeDeserializer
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
        return if (json.isPrimitive() && json.asPrimitive() // a "None" string stands for a null value
                .isEmpty() && json.asString().equals("None", ignoreCase = true)
        ) null else json.asFloat()
    }
}

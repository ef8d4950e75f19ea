/*
 * Deserializes a Float field that can arrive as the text None. Null input yields null, as does a
 * value that passes the s() and m().A() checks and whose n() equals None, ignoring case; any other
 * value yields g().
 */
package com.video.download.ifa

import java.lang.reflect.Type

import unnamed.j50
import unnamed.k50
import unnamed.l50

/**
 * 处理Gson解析float时候会把 None 解析为默认值的情况
 */
class MyFloatDeserializer : k50<Float> {
    override
    fun a(
        json: l50?,
        typeOfT: Type?,
        context: j50?
    ): Float? {
        json ?: return null
        return if (json.s()
            && json.m().A()
            && json.n().equals("None", true)
        ) {
            null
        } else {
            json.g()
        }
    }
}

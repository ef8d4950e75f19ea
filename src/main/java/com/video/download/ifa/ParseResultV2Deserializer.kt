/*
 * Builds a ParseResultV2 from a JSON object, choosing the class for its msg field from the type
 * string. Types are matched ignoring case but stored as received, so Parsed keeps its capital
 * letter. playlist, parsed, downloading, finished and selected each have their own msg class.
 * stop, any unknown type and a missing type all read msg as ParseResultEmptyV2, and the missing
 * type is stored as an empty string.
 */
package com.video.download.ifa

import com.obvinix.download.aidl.bean.ParseResultDownloadingV2
import com.obvinix.download.aidl.bean.ParseResultEmptyV2
import com.obvinix.download.aidl.bean.ParseResultFinishedV2
import com.obvinix.download.aidl.bean.ParseResultPlayListV2
import com.obvinix.download.aidl.bean.ParseResultSelected
import com.obvinix.download.aidl.bean.ParseResultSingleV2
import com.obvinix.download.aidl.bean.ParseResultV2

import java.lang.reflect.Type

import unnamed.j50
import unnamed.k50
import unnamed.l50
import unnamed.n50

/**
 * 按 type 字段选择 msg 的反序列化类型
 */
class ParseResultV2Deserializer : k50<ParseResultV2> {
    override fun a(json: l50, typeOfT: Type, context: j50): ParseResultV2 {
        val jsonObject: n50 = json.l()
        val type: String? = jsonObject.w("type")?.n()

        // With no type field, msg is read as ParseResultEmptyV2 and the type is left empty.
        if (type == null) {
            return ParseResultV2(
                "",
                context.a(
                    jsonObject.w("msg"),
                    ParseResultEmptyV2::class.java
                )
            )
        }
        // The type names are distinct, so the order of these checks does not change the result.
        if ("playlist".equals(type, true)) {
            return ParseResultV2(
                type,
                context.a(
                    jsonObject.w("msg"),
                    ParseResultPlayListV2::class.java
                )
            )
        }
        if ("parsed".equals(type, true)) {
            return ParseResultV2(
                type,
                context.a(
                    jsonObject.w("msg"),
                    ParseResultSingleV2::class.java
                )
            )
        }
        if ("downloading".equals(type, true)) {
            return ParseResultV2(
                type,
                context.a(
                    jsonObject.w("msg"),
                    ParseResultDownloadingV2::class.java
                )
            )
        }
        // stop has no payload class of its own and reads msg exactly as the final fallback does.
        if ("stop".equals(type, true)) {
            return ParseResultV2(
                type,
                context.a(
                    jsonObject.w("msg"),
                    ParseResultEmptyV2::class.java
                )
            )
        }
        if ("finished".equals(type, true)) {
            return ParseResultV2(
                type,
                context.a(
                    jsonObject.w("msg"),
                    ParseResultFinishedV2::class.java
                )
            )
        }
        if ("selected".equals(type, true)) {
            return ParseResultV2(
                type,
                context.a(
                    jsonObject.w("msg"),
                    ParseResultSelected::class.java
                )
            )
        }
        // Any other type value, such as error, keeps its string, but its msg is read as
        // ParseResultEmptyV2.
        return ParseResultV2(
            type,
            context.a(
                jsonObject.w("msg"),
                ParseResultEmptyV2::class.java
            )
        )
    }
}

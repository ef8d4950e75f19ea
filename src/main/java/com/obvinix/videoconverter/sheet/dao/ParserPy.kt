/*
 * Turns a parse request into a ParseListResult by reading the response body as JSON and decoding
 * it into a ParseList. parse chooses one of two paths on request.isDirect. The direct path decodes
 * with a plain Gson and only checks the invalid flag. The formats path picks the adapter-backed
 * gson or a plain Gson by platform, lifts formats, title and thumbnail from the first entry when
 * there are no top-level formats, and then rejects results that are invalid or have no formats.
 * ResourceTypeAdapter builds each Resource by hand and turns missing or JSON-null fields into
 * nulls.
 */
package com.obvinix.videoconverter.sheet.dao

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.sheet.bean.HttpHeaders
import com.obvinix.videoconverter.sheet.bean.ParseList
import com.obvinix.videoconverter.sheet.bean.Resource
import com.obvinix.videoconverter.sheet.exception.ParseInvalidException
import com.obvinix.videoconverter.sheet.exception.ParseOthersException
import java.lang.reflect.Type
import unnamed.ParseHandler
import unnamed.ParseListResult
import unnamed.ParseRequest
import unnamed.ParseResult
import unnamed.Parser

class ParserPy : ParseHandler, Parser {

    companion object

    /**
     * Built once per instance with ResourceTypeAdapter registered, so every Resource inside a
     * ParseList decoded here goes through the hand-written deserializer instead of reflection.
     */
    private val gson = GsonBuilder().registerTypeAdapter(Resource::class.java, ResourceTypeAdapter()).create()

    override fun parse(request: ParseRequest): ParseResult {
        // A non-direct request takes the formats path, with its first-entry fallback and format
        // checks; a direct one takes the lighter path that checks only the invalid flag.
        return if (!request.isDirect) {
            // Formats parser.
            parseFormats(request)
        } else {
            // Direct parser.
            parseDirect(request)
        }
    }


    /**
     * Delegates to parse, so both interfaces share one code path.
     */
    override fun parseRequest(request: ParseRequest): ParseResult {
        return parse(request)
    }

    private fun parseDirect(request: ParseRequest): ParseResult {
        val content = readBody(request)
        // A plain Gson is used here, so Resource is decoded by reflection and skips the cookie and
        // header handling of ResourceTypeAdapter; a null result, which Gson returns for empty
        // input, becomes ParseOthersException.
        val result = Gson().fromJson<ParseList>(content, ParseList::class.java) ?: throw ParseOthersException(
            DownloaderApp.instance.getString(R.string.error_analysis_failed)
        )

        // Check parse invalid.
        if (result.invalid == true) {
            throw ParseInvalidException(
                DownloaderApp.instance.getString(R.string.error_analysis_failed)
            )
        }

        // The extra true argument is the only difference from the result built at the end of
        // parseFormats.
        return ParseListResult(result, true)
    }

    private fun readBody(request: ParseRequest): String {
        TODO("Deprecated")
    }

    private fun parseFormats(request: ParseRequest): ParseResult {
        val content = readBody(request)
        val source = request.platform.toString()
        // TikTok responses need the custom Resource adapter.
        var result = if ("TikTok".equals(source, true)) {
            gson.fromJson<ParseList>(content, ParseList::class.java) ?: throw ParseOthersException(
                DownloaderApp.instance.getString(R.string.error_analysis_failed))
        } else {
            Gson().fromJson<ParseList>(content, ParseList::class.java) ?: throw ParseOthersException(
                DownloaderApp.instance.getString(R.string.error_analysis_failed)
            )
        }
        // Without top-level formats, take them from the first entry.
        if (result?.formats == null) {
            // Needs entries to be non-null and non-empty: a null list fails the !! with a
            // NullPointerException, and an empty one throws on get(0). Entries are cleared
            // afterwards so the result holds one flat item.
            result.formats = result.entries?.get(0)!!.formats
            // A missing title becomes the empty string rather than null.
            result.title = result.entries?.get(0)!!.title ?: ""
            result.thumbnail = result.entries?.get(0)!!.thumbnail
            result.entries = null
        }


        // Check parse invalid.
        if (result?.invalid == true) {
            throw ParseInvalidException(
                DownloaderApp.instance.getString(R.string.error_analysis_failed)
            )
        }

        // Check formats valid.
        if (result.formats.isNullOrEmpty()) {
            throw ParseOthersException("parseList.formats.is null or empty.")
        }

        return ParseListResult(result)
    }


    class ResourceTypeAdapter : JsonDeserializer<Resource> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Resource {
            val resource = json.asJsonObject

            // http_headers must be present as an object, and url below must likewise be present
            // and non-null, while every other field is optional.
            val httpHeaders = resource.get("http_headers").asJsonObject

            val cookies = resource.get("cookies")?.let { element ->
                if (element !is JsonNull) element.asString else null
            }
            // Strips every double quote from the cookie string, so "sid=abc" becomes sid=abc; a
            // null cookie stays null.
            val fixedCookies = cookies?.let {
                it.replace("\"", "")
            } ?: cookies
            // Each optional field becomes null when its key is absent or holds JSON null, so the
            // Resource can tell a missing value apart from zero or false.
            val abr = resource.get("abr")?.let { if (it !is JsonNull) it.asFloat else null }
            val acodec = resource.get("acodec")?.let { if (it !is JsonNull) it.asString else null }
            val ext = resource.get("ext")?.let { if (it !is JsonNull) it.asString else null }
            val filesize = resource.get("filesize")?.let { if (it !is JsonNull) it.asDouble else null }
            val haveWatermarked = resource.get("have_watermarked")?.let { if (it !is JsonNull) it.asBoolean else null }
            val height = resource.get("height")?.let { if (it !is JsonNull) it.asInt else null }
            val url = resource.get("url").asString
            val vcodec = resource.get("vcodec")?.let { if (it !is JsonNull) it.asString else null }
            val format_id = resource.get("format_id")?.let { if (it !is JsonNull) it.asString else null }

            val headers = HttpHeaders(
                Accept = httpHeaders.get("Accept")?.let { if (it !is JsonNull) it.asString else null },
                AcceptLanguage = httpHeaders.get("Accept-Language")?.let { if (it !is JsonNull) it.asString else null },
                SecFetchMode = httpHeaders.get("Sec-Fetch-Mode")?.let { if (it !is JsonNull) it.asString else null },
                UserAgent = httpHeaders.get("User-Agent")?.let { if (it !is JsonNull) it.asString else null },
                Referer = httpHeaders.get("Referer")?.let { if (it !is JsonNull) it.asString else null },
                Cookie = fixedCookies
            )
            // The arguments are positional, so their order has to match the Resource constructor's
            // parameter order.
            return Resource(
                abr, acodec, ext, filesize, haveWatermarked,
                height, url, vcodec, format_id,
                headers
            )
        }
    }
}

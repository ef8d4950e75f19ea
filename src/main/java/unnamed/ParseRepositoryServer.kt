/*
 * Sends an address to the native parser and reworks what comes back for the caller. A playlist
 * request or a single-item request is built, with an optional cookie header, then turned into JSON
 * and passed to parser.parse. The result is then changed in place: video lists are cleared for
 * some indexes, each video and audio gets a typeInternal code, and some audio entries are renamed
 * or removed. Playlist durations are divided for one index. A result whose parcel form is over 500
 * KiB is written to the external cache dir, and only a stub carrying the file name is returned.
 * runBlocking blocks the calling thread until all of this is done.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.obvinix.service.Cookies
import com.obvinix.service.DownloadJson
import com.obvinix.service.ExternalInfo
import com.obvinix.service.HttpHeaderV2
import com.obvinix.service.ParserJNI
import com.obvinix.service.ParserPlaylist
import com.obvinix.service.ParserSingle
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPlayListV2
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.service.aidl.bean.ParseResultV2
import com.google.gson.Gson
import java.io.File
import java.io.FileWriter
import java.util.UUID
import kotlinx.coroutines.runBlocking

object ParseRepositoryServer {
    private val parser = ParserJNI

    /**
     * Writes the object to a pooled Parcel, takes the size of its marshalled bytes and recycles
     * the parcel.
     */
    private fun measureParcel(parcelable: Parcelable): Int {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val size = parcel.marshall().size
        parcel.recycle()
        Logger.logInfo("parcel size: ${size}B")
        return size
    }

    fun parseAddress(request: ParseRequest) = runBlocking {
        val url = request.url
        val websiteServiceName = request.index
        val downloadJson = if (request.isRequestPlayList) {
            val cookie = CookieHelper.loadCookieHeader(request)
            // For index 19 the cookie is not sent as a header. It goes into ExternalInfo further
            // down.
            val httpHeader = cookie?.takeIf { websiteServiceName != 19 }
                ?.let { HttpHeaderV2(it) }

            val playlist = when (websiteServiceName) {
                1 -> ParserPlaylist(url, httpHeader, ExternalInfo(1))
                19 -> ParserPlaylist(
                    url,
                    external_info = CookieHelper.parseCookies(cookie)?.let {
                        // Uses the first two parsed cookie values with mode 2, or empty cookies
                        // with mode 1 when parsing yields null.
                        ExternalInfo(email = "", regcode = "", cookies = Cookies(it[0], it[1]), AppleMusicMode = 2)
                    } ?: ExternalInfo(
                        email = "", regcode = "", cookies = Cookies(
                            "", ""
                        ), AppleMusicMode = 1
                    )
                )

                else -> ParserPlaylist(url, httpHeader)
            }

            DownloadJson(playlist, AppDirectories.logDir)
        } else {
            val cookie = CookieHelper.loadCookieHeader(request)
            // Single requests send the cookie header whenever there is one, for every index.
            val httpHeader = cookie?.let { HttpHeaderV2(it) }
            val parser = ParserSingle(AppDirectories.tempDir, url, httpHeader)
            DownloadJson(parser, AppDirectories.logDir)
        }

        val b = parser.parse(ParserJNI.gson.toJson(downloadJson))
        if (b == null) {
            // A null result from the native parser is returned to the caller as null.
            return@runBlocking null
        }
        if (websiteServiceName == 1 || websiteServiceName == 20) {
            val msg = b.msg
            if (msg is ParseResultSingleV2) {
                msg.videos?.clear()
            }
        }
        Logger.logDebug("parseAddress b res: $b")
        val msg = b.msg
        if (msg is ParseResultSingleV2) {
            // Falls back to 0 when there is no best audio or it has no size.
            val audioSize = msg.getBestAudio()?.filesize ?: 0F
            Logger.logInfo("parseAddress: $audioSize")
            msg.videos?.forEach {
                if (it.getAcodecValue().isNullOrEmpty()) {
                    it.typeInternal = 2
                    // A video without an audio codec gets the best audio's size added, so 10.0
                    // plus 3.5 gives 13.5. A null filesize stays null.
                    it.filesize = it.filesize?.plus(audioSize)
                } else {
                    it.typeInternal = 1
                }
                Logger.logDebug("parseAddress video: $it")
            }

            msg.audios?.let {
                // An explicit iterator lets entries be removed during the loop.
                val mutator = it.iterator()
                while (mutator.hasNext()) {
                    val audio = mutator.next()
                    audio.typeInternal = 0
                    // Any ext containing "mp4" is replaced as a whole, so "mp4" becomes "mp3".
                    if (audio.ext?.contains("mp4") == true) {
                        audio.ext = "mp3"
                    }
                    Logger.logDebug("parseAddress audio: $audio")
                    // Only YouTube audio with codec "unknown" and quality 0 is dropped.
                    if (request.websiteName == "YouTube" && "unknown" == audio.getAcodecValue()) {
                        val type = audio.quality
                        if (type == 0) {
                            mutator.remove()
                        }
                    }
                }
            }
        } else if (msg is ParseResultPlayListV2) {
            if (websiteServiceName == 19) {
                val videoItems = msg.getVideoItems()
                videoItems?.forEach {
                    // Divides each duration by 1000, so 215000 becomes 215, and a null duration
                    // stays null.
                    it.duration = it.duration?.div(1000)
                }
            }
        }
        val parcelSize = measureParcel(b)
        // too large for a parcel: the result goes to the cache dir and only its file name is returned
        return@runBlocking if (parcelSize > (500 * 1024)) {
            // The stub keeps only the result type, with a null message.
            val intent = ParseResultV2(b.type, null)
            // Current milliseconds plus a random UUID keep file names of concurrent calls apart.
            val fileName = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
            intent.cacheFileName = fileName
            File(
                ServiceApplication.instance.externalCacheDir,
                fileName
            ).also {
                // use closes the writer even if the write throws.
                FileWriter(it).use { writer ->
                    writer.append(Gson().toJson(b))
                    writer.flush()
                }
            }
            intent
        } else {
            b
        }
    }

    /**
     * Hands the JSON straight to the native parser and returns its URL type code.
     */
    fun parseJson(json: String): Int {
        return parser.getUrlType(json)
    }
}

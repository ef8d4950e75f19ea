/*
 * Stand-in for the update server www.files.example (see StandInServer). GET /update/version.json
 * answers the version record of the release it is given (NeedUpdate 0 while it has none), and
 * GET/HEAD /update/app.apk serves that release's APK, from the byte a "Range: bytes=N-" asks for.
 */
package servers.standin

import com.sun.net.httpserver.HttpExchange

object UpdateServer : StandInHost {
    private class Release(val version: String, val whatsNews: String, val upgradeType: Int, val apk: ByteArray)

    @Volatile
    private var release: Release? = null

    /** Offers a release (upgradeType 101: forced). */
    fun release(version: String, whatsNews: String, upgradeType: Int, apk: ByteArray) {
        release = Release(version, whatsNews, upgradeType, apk)
    }

    override fun answer(exchange: HttpExchange) {
        val release = release
        when (exchange.requestURI.path) {
            "/update/version.json" -> exchange.json(
                if (release == null) mapOf("NeedUpdate" to 0)
                else mapOf(
                    "NeedUpdate" to 1, "DownloadURL" to "https://www.files.example/update/app.apk",
                    "Version" to release.version, "What's News" to release.whatsNews,
                    "upgrade_type" to release.upgradeType, "FileSize" to release.apk.size.toString()
                )
            )
            "/update/app.apk" -> {
                if (release == null) return exchange.reply(404, "no release")
                val apk = release.apk
                val range = exchange.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
                val from = range?.groupValues?.get(1)?.toInt() ?: 0
                val to = range?.groupValues?.get(2)?.toIntOrNull()?.coerceAtMost(apk.size - 1) ?: (apk.size - 1)
                if (from >= apk.size) {
                    exchange.responseHeaders.add("Content-Range", "bytes */${apk.size}")
                    return exchange.reply(416, ByteArray(0))
                }
                exchange.responseHeaders.add("Accept-Ranges", "bytes")
                if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $from-$to/${apk.size}")
                if (exchange.requestMethod == "HEAD") exchange.responseHeaders.add("Content-Length", (to - from + 1).toString())
                exchange.reply(if (range != null) 206 else 200, apk.copyOfRange(from, to + 1), "application/vnd.android.package-archive")
            }
            else -> exchange.reply(404, "not found")
        }
    }
}

/*
 * Pulls the first http or https URL out of text and maps a URL to its supported-site host group.
 */
package unnamed

import java.util.regex.Pattern

object UrlMatcher {
    val instance: UrlMatcher get() = this

    fun extractUrl(urls: String): String? {
        val pattern = Pattern.compile("(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?")
        val matcher = pattern.matcher(urls)
        if (matcher.find()) return matcher.group()
        return null
    }

    fun findSiteIndex(url: CharSequence): Int {
        if (RegexValidator.isUrl(url) && url.indexOf('/', 8) > 0) {
            val length = SupportedWebsites.websiteHosts.size
            for (tmp in 0 until length) {
                val websiteHosts = SupportedWebsites.websiteHosts[tmp]
                for (host in websiteHosts) if (url.contains(host, true)) return tmp
            }
        }
        return -1
    }
}

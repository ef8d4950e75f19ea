/*
 * Parallel per-site tables that share one index: display name, host fragments, start URL, icon and
 * an optional list of extra URLs. Each of the five tables has 21 entries, so adding or reordering
 * a site means editing all five in step. isWebsiteUnsupported is the only lookup here; the other
 * tables are exposed through getters.
 */
package unnamed

import com.obvinix.videoconverter.R

object SupportedWebsites {
    private val WEBSITE_NAMES = arrayOf(
        "YouTube",
        "Spotify",
        "Pornhub",
        "MissAV",
        "Jable TV",
        "Bilibili",
        "Facebook",
        "Twitter",
        "Xvideos",
        "Spankbang",
        "Instagram",
        "Vimeo",
        "Soundcloud",
        "TikTok",
        "Xhamster",
        "BBC",
        "MixCloud",
        "Youtube Music",
        "Reddit",
        "Apple Music",
        "TIDAL Music")
    /**
     * A site may list several fragments, e.g. entry 0 has four; the entries mix capitalized names
     * with lowercase host parts.
     */
    private val WEBSITE_HOSTS = arrayOf(
        arrayOf("www.youtube", "youtu.be", "m.youtube", "//youtube.com"),
        arrayOf("Spotify"),
        arrayOf("Pornhub"),
        arrayOf("missav.com"),
        arrayOf("jable.tv"),
        arrayOf("Bilibili", "b23.tv"),
        arrayOf("Facebook", "fb.watch"),
        arrayOf("Twitter", "x.com"),
        arrayOf("Xvideos"),
        arrayOf("Spankbang"),
        arrayOf("Instagram"),
        arrayOf("Vimeo"),
        arrayOf("Soundcloud"),
        arrayOf("TikTok"),
        arrayOf("Xhamster"),
        arrayOf("BBC"),
        arrayOf("MixCloud"),
        arrayOf("music.youtube"),
        arrayOf("Reddit"),
        arrayOf("music.apple"),
        arrayOf("listen.tidal", "tidal.com")
    )

    private val WEBSITE_URLS = arrayOf(
        "https://www.youtube.com/",
        "https://open.spotify.com/",
        "https://pornhub.com/",
        "https://missav.com/",
        "https://jable.tv/",
        "https://www.bilibili.com/",
        "https://www.facebook.com/",
        "https://twitter.com/",
        "https://www.xvideos.com/",
        "https://spankbang.com/",
        "https://www.instagram.com/",
        "https://vimeo.com/",
        "https://soundcloud.com/",
        "https://www.tiktok.com/",
        "https://xhamster.com/",
        "https://www.bbc.com/",
        "https://www.mixcloud.com/",
        "https://music.youtube.com/",
        "https://www.reddit.com/",
        "https://music.apple.com/",
        "https://listen.tidal.com/"
    )

    /**
     * Drawable resource ids, in the same order as WEBSITE_NAMES.
     */
    private val WEBSITE_ICONS = arrayOf(
        R.drawable.website_icon_youtube,
        R.drawable.website_icon_spotify,
        R.drawable.website_icon_pornhub,
        R.drawable.website_icon_missav,
        R.drawable.website_icon_jable,
        R.drawable.website_icon_bilibili,
        R.drawable.website_icon_facebook,
        R.drawable.website_icon_twitter,
        R.drawable.website_icon_xvideos,
        R.drawable.website_icon_spankbang,
        R.drawable.website_icon_instagram,
        R.drawable.website_icon_vimeo,
        R.drawable.website_icon_soundcloud,
        R.drawable.website_icon_tiktok,
        R.drawable.website_icon_xhamster,
        R.drawable.website_icon_bbc,
        R.drawable.website_icon_mixcloud,
        R.drawable.website_icon_youtube_music,
        R.drawable.website_icon_reddit,
        R.drawable.website_icon_apple_music,
        R.drawable.website_icon_tidal
    )

    /**
     * Null for most sites; only entries 3, 19 and 20 hold lists, and isWebsiteUnsupported reads
     * them.
     */
    private val WEBSITE_EXTRA_URLS = arrayOf(
        null,
        null,
        null,
        arrayOf("https://missav.com/dm35"),
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        arrayOf(
            "https://music.apple.com/cn/home",
            "https://music.apple.com/cn/browse",
            "https://music.apple.com/cn/radio",
            "https://music.apple.com/cn/search",
            "https://music.apple.com/us/home",
            "https://music.apple.com/us/browse",
            "https://music.apple.com/us/radio",
            "https://music.apple.com/us/search",
            "https://music.apple.com/includes/commerce/authenticate",
        ),
        arrayOf(
            "https://listen.tidal.com/view/pages/explore",
            "https://listen.tidal.com/view/pages/videos"
        )
    )

    /**
     * Returns the array itself rather than a copy, as do the three getters below.
     */
    fun getWebsiteIcons(): Array<Int> {
        return WEBSITE_ICONS
    }

    val websiteHosts: Array<Array<String>>
        get() = WEBSITE_HOSTS

    val websiteUrls: Array<String>
        get() = WEBSITE_URLS

    val websiteNames: Array<String>
        get() = WEBSITE_NAMES

    /**
     * True only when the index has an extra-URL list that contains url exactly; negative or
     * too-large indices and null entries give false.
     */
    fun isWebsiteUnsupported(index: Int, url: String): Boolean {
        // Logs every call, including the ones that return false.
        LogHelper.e("isWebsiteUnsupported: $index,$url")
        if (index < 0 || index >= WEBSITE_EXTRA_URLS.size) return false
        // Exact string match, so a listed URL with a trailing slash added gives false.
        return (WEBSITE_EXTRA_URLS[index] ?: return false).contains(url)
    }
}

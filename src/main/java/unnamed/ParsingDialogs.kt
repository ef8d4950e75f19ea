/*
 * Two Fragment extensions that pick which parsing screen to show for a URL. Each runs on the
 * fragment's lifecycle scope, asks ParserHolder for the URL type and stops with a toast when the
 * type is null. A negative site index is replaced by UrlMatcher's result. Indices 3, 4 and 19 are
 * checked before the URL type, which then chooses the single, playlist or selection dialog.
 */
package unnamed

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.videoconverter.main.MainActivity
import com.obvinix.videoconverter.parse.ParsingDialogJable
import com.obvinix.videoconverter.parse.ParsingDialogPlayListV2
import com.obvinix.videoconverter.parse.ParsingDialogSingleV2
import com.obvinix.videoconverter.sheet.PlayListSelectDialog
import kotlinx.coroutines.launch

fun Fragment.showParsingDialogV2(defaultSiteIdx: Int, url: CharSequence) {
    // Copied so that a negative index can be replaced inside the coroutine.
    var idx = defaultSiteIdx
    lifecycleScope.launch {
        val urlType = ParserHolder.getUrlType(url.toString())
        AppLogger.e("urlType:$urlType, idx:$idx, url:$url")
        if (urlType == null) {
            Toast.makeText(context, "internal error", Toast.LENGTH_SHORT).show()
            return@launch
        }
        when {
            idx < 0 -> idx = UrlMatcher.instance.findSiteIndex(url)
        }

        when {
            // Indices 3 and 4 open a web page; the cast throws if the host activity is not a
            // MainActivity.
            idx == 4 || idx == 3 -> {
                (activity as MainActivity).showWebPage(idx, url)
            }
            idx == 19 -> ParsingDialogPlayListV2.create(idx, url, true).show(
                requireActivity().supportFragmentManager, "parsing")
            urlType == 1 -> ParsingDialogSingleV2.createWithUrl(idx, url, false).show(
                requireActivity().supportFragmentManager, "parsing"
            )
            // Any type other than 1 or 2 falls through to the selection dialog.
            urlType == 2 ->  ParsingDialogPlayListV2.create(idx, url, true).show(
                requireActivity().supportFragmentManager, "parsing")
            else -> PlayListSelectDialog.createInstance(idx, url).show(
                requireActivity().supportFragmentManager, "parsing"
            )
        }
    }
}

fun Fragment.showParsingDialogV2(request: ParseRequest) {
    var idx = request.index
    val url = request.url
    lifecycleScope.launch {
        val urlType = ParserHolder.getUrlType(url)
        AppLogger.e("urlType:$urlType, idx:$idx, url:$url")
        if (urlType == null) {
            Toast.makeText(context, "internal error", Toast.LENGTH_SHORT).show()
            return@launch
        }
        when {
            idx < 0 -> idx = UrlMatcher.instance.findSiteIndex(url)
        }

        when {
            // Here indices 3 and 4 get a dialog built from the request instead of a web page.
            idx == 4 || idx == 3 -> ParsingDialogJable.create(request).show(
                requireActivity().supportFragmentManager, "parsing"
            )
            // Index 19 and type 2 pass only idx and url, not the rest of the request.
            idx == 19 -> ParsingDialogPlayListV2.create(idx, url, true).show(
                requireActivity().supportFragmentManager, "parsing"
            )
            urlType == 1 -> ParsingDialogSingleV2.createFromRequest(request).show(
                requireActivity().supportFragmentManager, "parsing"
            )
            urlType == 2 -> ParsingDialogPlayListV2.create(idx, url, true).show(
                requireActivity().supportFragmentManager, "parsing"
            )
            else -> PlayListSelectDialog.createInstance(idx, url).show(
                requireActivity().supportFragmentManager, "parsing"
            )
        }
    }
}

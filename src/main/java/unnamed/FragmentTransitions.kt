package unnamed

import androidx.annotation.AnimRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.convert.ConvertFragment
import com.obvinix.videoconverter.downloaded.DownloadedFragment

/**
 * Page changes inside a tab of the main screen (1 = convert, 3 = downloaded). The new page takes
 * the place of the tab's current page in the main container, and the tab remembers it: coming back
 * to the tab (MainActivity.switchFragment) shows that page again.
 */
object FragmentTransitions {
    // MainActivity removes the page under this tag when another tab is chosen.
    private const val TAG = "MY_FRAGMENT"

    private val pages = HashMap<Int, Fragment>()

    fun showFragment(fm: FragmentManager, fragment: Fragment, tab: Int) = replaceFragment(fm, fragment, tab)
    fun switchFragment(fm: FragmentManager, fragment: Fragment, tab: Int) = replaceFragment(fm, fragment, tab)
    fun navigate(fm: FragmentManager, fragment: Fragment, tab: Int) = replaceFragment(fm, fragment, tab)
    fun navigateToHome(fm: FragmentManager, fragment: Fragment, tab: Int) = replaceFragment(fm, fragment, tab)

    fun replaceFragmentFromRight(fm: FragmentManager, fragment: Fragment, tab: Int) =
        replaceFragment(fm, fragment, tab, R.anim.slide_in_right)

    fun replaceFragment(fm: FragmentManager, fragment: Fragment, tab: Int, @AnimRes enter: Int = android.R.anim.fade_in) {
        pages[tab] = fragment
        val transaction = fm.beginTransaction().setCustomAnimations(enter, android.R.anim.fade_out)
        fm.findFragmentByTag(TAG)?.let { transaction.remove(it) }
        transaction.add(R.id.fragment_container, fragment, TAG).commit()
    }

    /** Adds the tab's last page, or its first page if it has shown none yet, to [transaction]. */
    fun applyTransition(transaction: FragmentTransaction, tab: Int) {
        val page = pages.getOrPut(tab) { if (tab == 3) DownloadedFragment() else ConvertFragment() }
        transaction.add(R.id.fragment_container, page, TAG)
    }
}

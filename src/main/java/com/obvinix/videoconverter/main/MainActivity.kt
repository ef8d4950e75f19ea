/*
 * Hosts four bottom tabs and an in-app web page in one fragment container, tracking the current
 * slot in the shared tabIndex (0 to 3 are tab positions, 4 is the web page). Tab taps go through
 * switchFragment, which removes the fragment tagged MY_FRAGMENT or hides the single reused
 * webViewFragment before adding or showing the next one. A connectivity receiver resumes work and
 * triggers update checks through MainViewModel. A local download receiver puts red badges on the
 * downloading and downloaded tabs. Version-check and download results arrive as LiveData and end
 * either in the update dialog or in installing app.apk from the update directory.
 */
package com.obvinix.videoconverter.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayout
import com.obvinix.base.component.BaseActivityVB
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.convert.ConvertFragment
import com.obvinix.videoconverter.databinding.ActivityMainBinding
import com.obvinix.videoconverter.downloaded.DownloadedFragment
import com.obvinix.videoconverter.downloading.DownloadingFragment
import com.obvinix.videoconverter.home.HomeFragment
import com.obvinix.videoconverter.main.vm.MainViewModel
import com.obvinix.videoconverter.update.VersionCheck
import com.obvinix.videoconverter.update.view.UpdateDialog
import com.obvinix.videoconverter.webview.WebViewFragment
import java.io.File
import unnamed.ApkInstaller
import unnamed.AppLogger
import unnamed.AppPaths
import unnamed.FragmentTransitions
import unnamed.PermissionHelper
import unnamed.ResourceManager
import unnamed.SettingsPrefs
import unnamed.TabBadgeView

/**
 * 主界面，所有的功能模块底部导航切换
 */
class MainActivity : BaseActivityVB<ActivityMainBinding>(), ApkInstaller {

    /**
     * Created on first use and scoped to this activity through ViewModelProvider, so the same
     * MainViewModel is returned across configuration changes.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }
    /**
     * Time in milliseconds of the last back press that showed the exit toast; zero until the first
     * such press.
     */
    private var lastBackPressTime: Long = 0
    /**
     * One WebViewFragment instance lives as long as the activity: switchFragment hides and shows
     * it rather than recreating it, and createFragment(4) returns this same object.
     */
    private val webViewFragment = WebViewFragment()

    private lateinit var downloadingView: TabBadgeView
    private lateinit var downloadedView: TabBadgeView

    /**
     * True while the home tab stands for the web page, so selecting position 0 maps to slot 4
     * instead of HomeFragment.
     */
    private var isWebView = false
    /**
     * Indexed by TabLayout position, so its order must match the order of the addTab calls in
     * initTabs.
     */
    private lateinit var tabViews: Array<View>
    /**
     * Created only in requestAlbumSync, so it stays null when that method returns early; calls on
     * it therefore use safe access.
     */
    private var permissionRequester: PermissionHelper? = null
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    val cm = getSystemService(
                        CONNECTIVITY_SERVICE
                    ) as ConnectivityManager
                    // 无网络
                    val info = cm.activeNetworkInfo
                    // With no active network, or one that is not available, nothing is resumed or
                    // checked.
                    if (info == null || !info.isAvailable) {
                        return
                    }
                    val type = info.type
                    // wifi + 移动网络
                    if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
                        viewModel.resumeAll(this@MainActivity)

                        AppLogger.debug("onReceive: ${viewModel.updateAvailable}")
                        if (!viewModel.updateAvailable) {
                            viewModel.checkUpdateV2()
                        }
                    }
                }
            }
        }
    }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "android.action.downloading_task" -> {
                    // A tab is badged only when the user is not already on it; selecting tab 2 or
                    // 3 in the tab listener clears the badge again.
                    if (tabIndex != 2) downloadingView.setRedPoint(true)
                }

                "android.action.downloaded_task" -> {
                    if (tabIndex != 3) downloadedView.setRedPoint(true)
                }
            }
        }
    }

    /**
     * Registered in the field initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires; every result goes to
     * onPermissionResult.
     */
    private val permissionResultLauncher: ActivityResultLauncher<Intent> =
        ActivityResultContracts.StartActivityForResult().let {
            registerForActivityResult(it) { activityResult: ActivityResult ->
                onPermissionResult(activityResult)
            }
        }

    /**
     * Replaces whatever is in the container with a new HomeFragment tagged MY_FRAGMENT and leaves
     * web mode, so tab 0 means the home page again.
     */
    fun resetToHome() {
        tabIndex = 0
        isWebView = false
        val currentFragment = createFragment(tabIndex)
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            currentFragment, "MY_FRAGMENT"
        ).commit()
    }

    /**
     * A selected tab gets the selected icon state and theme_purple label text; an unselected one
     * gets black_323333 text.
     */
    private fun applyTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        tabViews[tab.position].findViewById<ImageView>(R.id.item_website_icon).isSelected = selected
        if (selected) {
            tabViews[tab.position].findViewById<TextView>(R.id.item_website_name)
                .setTextColor(getColor(R.color.theme_purple))
        } else {
            tabViews[tab.position].findViewById<TextView>(R.id.item_website_name)
                .setTextColor(getColor(R.color.black_323333))
        }
    }

    /**
     * Arguments are set on the shared webViewFragment before the replace, so it receives the
     * requested index and the optional URL; a null loadUrl leaves the "loadUrl" key absent.
     */
    fun showWebPage(index: Int, loadUrl: CharSequence?) {
        val args = Bundle()
        args.putInt("index", index)
        if (loadUrl != null) {
            args.putString("loadUrl", "$loadUrl")
        }

        tabIndex = 4
        webViewFragment.arguments = args
        isWebView = true

        // Uses replace with tag MY_FRAGMENT_WEB, which removes every fragment currently in the
        // container.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, createFragment(tabIndex), "MY_FRAGMENT_WEB").commit()
    }

    /**
     * Indexes 0 to 3 build a new fragment on each call, 4 returns the shared web fragment, and any
     * other value falls back to a new HomeFragment.
     */
    private fun createFragment(index: Int): Fragment {
        return when (index) {
            0 -> HomeFragment()
            1 -> ConvertFragment()
            2 -> DownloadingFragment()
            3 -> DownloadedFragment()
            4 -> webViewFragment
            else -> HomeFragment()
        }
    }

    @SuppressLint("Lifecycle")
    private fun requestAlbumSync() {
        // When the settings flag requestSynchronizeToAlbumOnce is true, no helper is created and
        // no permission is requested.
        if (getSharedPreferences("settings", MODE_PRIVATE)
                .getBoolean("requestSynchronizeToAlbumOnce", false)
        ) {
            return
        }
        permissionRequester = PermissionHelper()
        // Launchers are registered with this activity before requestStoragePermission asks through
        // the helper.
        permissionRequester!!.registerLaunchers(this)
        requestStoragePermission()
    }

    @SuppressLint("InflateParams")
    private fun initTabs() {
        // 获取TabLayout
        val tabLayout: TabLayout = binding.mainTab
        // home tab
        var view = LayoutInflater.from(this).inflate(R.layout.item_website, null)
        view.findViewById<ImageView>(R.id.item_website_icon)
            .setImageResource(R.drawable.tab_icon_home)

        view.findViewById<TextView>(R.id.item_website_name).text = getString(R.string.home)

        val convertView = LayoutInflater.from(this).inflate(R.layout.item_website, null)
        convertView.findViewById<ImageView>(R.id.item_website_icon)
            .setImageResource(R.drawable.tab_icon_convert)

        convertView.findViewById<TextView>(R.id.item_website_name).text =
            getString(R.string.convert)

        // The downloading and downloaded tabs use TabBadgeView, bound to the item_website layout
        // and its item_website_read view, so the download receiver and tab listener can toggle
        // their red point.
        downloadingView = TabBadgeView(this)
        downloadingView.bindLayout(
            R.layout.item_website,
            R.id.item_website_read
        )
        downloadingView.findViewById<ImageView>(R.id.item_website_icon)
            .setImageResource(R.drawable.tab_icon_downloading)

        downloadingView.findViewById<TextView>(R.id.item_website_name).text =
            getString(R.string.downloading)

        downloadedView = TabBadgeView(this)
        downloadedView.bindLayout(
            R.layout.item_website,
            R.id.item_website_read
        )
        downloadedView.findViewById<ImageView>(R.id.item_website_icon)
            .setImageResource(R.drawable.tab_icon_downloaded)

        downloadedView.findViewById<TextView>(R.id.item_website_name).text =
            getString(R.string.downloaded)

        tabViews = arrayOf(view, convertView, downloadingView, downloadedView)

        // 给TabLayout添加选项
        tabLayout.addTab(tabLayout.newTab().setCustomView(view))
        tabLayout.addTab(tabLayout.newTab().setCustomView(convertView))
        tabLayout.addTab(tabLayout.newTab().setCustomView(downloadingView))
        tabLayout.addTab(tabLayout.newTab().setCustomView(downloadedView))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val oldIndex = tabIndex
                // Position 0 while isWebView is set maps to slot 4, so the home tab returns to the
                // open page. For example, after showWebPage, tapping tab 1 hides the web fragment.
                // Tapping tab 0 again then gives tabIndex 4, removes the convert fragment and
                // shows the web fragment again.
                tabIndex = if (tab.position == 0 && isWebView) {
                    4
                } else {
                    tab.position
                }
                if (tabIndex == 2) {
                    downloadingView.setRedPoint(false)
                } else if (tabIndex == 3) {
                    downloadedView.setRedPoint(false)
                }

                // oldIndex is captured before tabIndex changes, so switchFragment knows whether to
                // hide the web fragment or remove the tagged one.
                switchFragment(oldIndex, tabIndex, R.id.fragment_container)
                applyTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                applyTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // The initial fragment is added only when the container is empty. After recreation, the
        // restored fragment stays and tabIndex keeps its companion value.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                createFragment(tabIndex),
                "MY_FRAGMENT"
            ).commit()
        }
        // The listener is attached after the tabs are added, so it never styles the initially
        // selected first tab; its label is colored here instead.
        view.findViewById<TextView>(R.id.item_website_name).setTextColor(getColor(R.color.theme_purple))
    }

    override fun installApk(activity: FragmentActivity, path: String) {
        super.installApk(activity, path)
    }


    /**
     * A version result is acted on only when it is non-null and needUpdate equals 1, which shows
     * the update dialog.
     */
    private fun observeLiveData() {
        viewModel.versionCheckLiveData.observe(this, FunctionObserver { version: VersionCheck? ->
            "liveDataObserve: $version"
            if (version != null) {
                if (version.needUpdate == 1) {
                    // 弹出版本信息对话框
                    showUpdateDialog(context = this)
                }
            }
        })


        viewModel.finishedLiveData.observe(
            this, FunctionObserver { downloadSuccess: Boolean ->
                if (downloadSuccess) {
                    val apkFile = File(
                        AppPaths.updateDir,
                        "app.apk"
                    )
                    val apkFilePath = apkFile.absolutePath
                    installApk(activity = this, apkFilePath)
                } else {
                    showUpdateDialog(context = this)
                }
            }
        )
    }


    @SuppressLint("ShowToast")
    private fun initAll() {
        // Runs after initTabs in onCreate, because downloadReceiver writes to the lateinit badge
        // views that initTabs creates.
        registerReceivers()
        requestAlbumSync()
        // The launching intent goes to the view model here; later intents arrive through
        // onNewIntent.
        viewModel.handleSharedIntent(
            this, intent
        )
    }

    private fun registerReceivers() {
        // 注册网络状态变化监听
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // The connectivity receiver is registered on the context for system broadcasts. The
        // download receiver goes through LocalBroadcastManager, so only in-process broadcasts
        // reach it. onDestroy unregisters both.
        registerReceiver(connectivityReceiver, intentFilter)

        val filter = IntentFilter("android.action.downloaded_task")
        filter.addAction("android.action.downloading_task")

        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter)
    }


    private fun requestStoragePermission() {
        // On API 29 and below, write permission is requested through permissionRequester, whose
        // callback turns on SettingsPrefs.setSynchronousToMusic when granted. Above that, only
        // read permission is requested through the platform call with request code 1. Nothing is
        // requested if the permission is already granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // 存储卡读写权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissionRequester?.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) { isGranted: Boolean, _: Boolean ->
                    if (isGranted) {
                        SettingsPrefs.setSynchronousToMusic(this, true)
                    }
                }
            }
        } else {
            // 存储卡读写权限
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            }
        }
    }

    fun switchFragment(oldIndex: Int, newIndex: Int, containerId: Int) {
        AppLogger.info("switch: $oldIndex, $newIndex")
        val transaction = supportFragmentManager.beginTransaction()
        // Leaving slot 4 hides the web fragment so its state is kept; leaving any other slot
        // removes the fragment tagged MY_FRAGMENT.
        if (oldIndex == 4) {
            transaction.hide(webViewFragment)
        } else {
            val from: Fragment? =
                supportFragmentManager.findFragmentByTag("MY_FRAGMENT")
            "switch: $from"
            if (from != null) {
                transaction.remove(from)
            }
        }
        // Slots 1 and 3 hand the transaction to FragmentTransitions.applyTransition with their
        // index instead of adding through createFragment. Slot 4 shows the web fragment, or adds
        // it on first use. Other slots add a new fragment; for example, a switch from 2 to 0
        // removes the downloading fragment and adds a HomeFragment.
        when (newIndex) {
            1 -> {
                FragmentTransitions.applyTransition(transaction, 1)
            }

            3 -> {
                FragmentTransitions.applyTransition(transaction, 3)
            }

            4 -> {
                if (webViewFragment.isAdded) {
                    transaction.show(webViewFragment)
                } else {
                    transaction.add(containerId, webViewFragment, "MY_FRAGMENT_WEB")
                }
            }

            else -> {
                transaction.add(containerId, createFragment(newIndex), "MY_FRAGMENT")
            }
        }
        transaction.commit()
    }

    /**
     * Delegates to ApkInstaller's default; onPermissionResult relies on it to choose between
     * installing and reopening the dialog.
     */
    override fun hasStoragePermission(context: Context): Boolean {
        return super.hasStoragePermission(context)
    }

    /**
     * Gives ApkInstaller the launcher registered at construction, so results it starts return
     * through onPermissionResult.
     */
    override fun getResultLauncher(): ActivityResultLauncher<Intent> {
        return permissionResultLauncher
    }

    override fun showUpdateDialog(context: FragmentActivity) {
        // DownloaderApp.isInitialized works as a one-time guard. The first call sets it and shows
        // an UpdateDialog tagged "update", and later calls show nothing while it stays true.
        if (!DownloaderApp.isInitialized) {
            DownloaderApp.isInitialized = true
            val updateDialog = UpdateDialog.newInstance(MainViewModel::class.java)
            updateDialog.show(context.supportFragmentManager, "update")
        }
    }

    /**
     * The result code is only logged; the decision rests on hasStoragePermission. When permission
     * is granted, app.apk is installed. Otherwise the dialog reopens, but only if the latest
     * version check still reports that an update is needed.
     */
    private fun onPermissionResult(activityResult: ActivityResult) {
        AppLogger.debug("main resultLauncherPermission: ${activityResult.resultCode}, $activityResult")
        if (hasStoragePermission(this)) {
            val apkFile = File(
                AppPaths.updateDir,
                "app.apk"
            )
            val apkFilePath = apkFile.absolutePath
            installApk(activity = this, apkFilePath)
        } else {
            if (viewModel.versionCheckLiveData.value?.isUpdateNeeded() == true) {
                showUpdateDialog(context = this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // tabIndex lives in the companion object and outlives the activity. It is reset to 0 only
        // on a fresh start; on recreation it keeps the previous slot.
        if (savedInstanceState == null) {
            tabIndex = 0
        }

        initTabs()
        observeLiveData()
        initAll()

    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.warn("onDestroy: main")

        // Releases shared resources and web views, then unregisters both receivers added in
        // registerReceivers.
        ResourceManager.release()
        webViewFragment.clearWebViews()

        unregisterReceiver(connectivityReceiver)
        val manager = LocalBroadcastManager.getInstance(this)
        manager.unregisterReceiver(downloadReceiver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the web slot, back is always consumed, and the activity resets to home only when
            // handleBackKey returns true.
            if (tabIndex == 4) {
                if ((createFragment(tabIndex) as WebViewFragment).handleBackKey()) {
                    resetToHome()
                }
                return true
            }
            // Two presses within 2000 ms exit. A press at 10000 shows the toast and stores 10000.
            // A press at 11500 (a gap of 1500) stops the foreground service and passes the key to
            // super. A press at 12500 (a gap of 2500) would show the toast again.
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime > 2000) {
                Toast.makeText(this, getString(R.string.click_to_exit), Toast.LENGTH_SHORT)
                    .show()
                lastBackPressTime = currentTime
                return true
            } else {
                AppLogger.info("onKeyDown: interval")
                DownloaderApp.app.stopForegroundService()
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent rather than the launching one.
        setIntent(intent)
        viewModel.handleSharedIntent(
            this, intent
        )
    }

    override fun onResume() {
        super.onResume()
        // The clipboard is checked on every resume, not only at creation.
        viewModel.watchClipboard(this)
    }


    companion object {
        /**
         * Shared by all instances of the activity. Values 0 to 3 are tab positions and 4 is the
         * web page.
         */
        var tabIndex = 0
    }
}

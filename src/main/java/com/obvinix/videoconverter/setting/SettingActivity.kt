/*
 * Shows the app's settings screen and keeps its controls in step with stored preferences, the
 * update-check flow and a bulk clean-up of downloaded data. initView fills each control from the
 * "settings" preferences or SettingsPrefs and wires the click handlers. Changes go back through
 * SettingsPrefs, TaskRepo and analytics events, and the album-sync toggles ask for storage
 * permission on older Android versions. Update results come from the activity-scoped
 * SettingViewModel through LiveData, and a local broadcast can turn on the update red dot. The
 * clear action runs a coroutine on the IO dispatcher that deletes files and database records while
 * a progress dialog updates on the main thread.
 */
package com.obvinix.videoconverter.setting

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvinix.base.component.BaseActivityVB
import com.obvinix.base.dialog.BaseDialog
import com.obvinix.service.database.DownloadRecordDB
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.ActivitySettingBinding
import com.obvinix.videoconverter.setting.vm.SettingViewModel
import com.obvinix.videoconverter.update.view.CheckingUpdateDialog
import com.obvinix.videoconverter.update.view.UpdateDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker3
import unnamed.ApkInstaller
import unnamed.AppLogger
import unnamed.AppPaths
import unnamed.AppUtils
import unnamed.DialogCallback as OnConfirmListener
import unnamed.PermissionHelper
import unnamed.SettingsPrefs
import unnamed.TaskRepo
import unnamed.adjustTopPadding
import unnamed.setThrottledClickListener

class SettingActivity : BaseActivityVB<ActivitySettingBinding>(), ApkInstaller {
    /**
     * Lazy creation through ViewModelProvider scopes the view model to this activity, so it
     * outlives configuration changes. The result launcher and observeViewModel both read this one
     * instance through getViewModel.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this)[SettingViewModel::class.java] }
    private val permissionHelper = PermissionHelper()

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reacts while the activity
     * exists. Any "android.action.update" broadcast shows the red dot, whatever initView set from
     * the saved version.
     */
    private val storageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "android.action.update" -> {
                    binding.checkRedPoint.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Created as a property initializer so registration happens before the activity starts, which
     * the Activity Result API requires. When the user returns from the system screen, the app.apk
     * in the update directory is installed if install permission is now granted. Otherwise the
     * update dialog is shown again, but only if the last version check still says an update is
     * needed.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        AppLogger.info("settings resultLauncherPermission: ${it.resultCode}, $it")
        if (hasInstallPermission(this)) {
            val file = File(AppPaths.updateDir, "app.apk")
            installApk(this, file.absolutePath)
        } else {
            val versionCheck = getViewModel().versionCheckLiveData.value
            if (versionCheck != null && versionCheck.isUpdateNeeded()) {
                showUpdateDialog(this)
            }
        }
    }

    private fun getViewModel() = viewModelLazy.value

    /**
     * initView runs before the observers are attached, so any LiveData value delivered on attach
     * finds the views already filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        permissionHelper.registerLaunchers(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(storageReceiver, IntentFilter("android.action.update"))
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(storageReceiver)
    }

    private fun initView() {
        // 根据状态栏高度动态调整顶部间距
        if (statusBarHeight > 100) { // 状态栏高度大于100像素时才调整
            adjustTopPadding(binding.toolbar, 50)
        }

        binding.back.setOnClickListener { finish() }
        binding.number.setOnClickListener { onNumberClicked() }

        // The task count is read from the same preferences file that the number dialog's confirm
        // callback reads again, and it falls back to 3 when the key is absent.
        val storageDir = getSharedPreferences("settings", MODE_PRIVATE)
        val count = storageDir.getInt("taskCount", 3)
        binding.count.text = count.toString()

        // The stored state is read directly here, while writes go through
        // SettingsPrefs.setSynchronousToAlbum.
        binding.syncToggle.isChecked = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("synchronousToAlbum", false)
        // A click listener, not a checked-change listener, so setting isChecked in code (a denied
        // permission or checkStoragePermission) does not run the handler again.
        binding.syncToggle.setOnClickListener { onSyncToggleClicked() }

        binding.autoToggle.isChecked = SettingsPrefs.isAutomaticallyResume(this)
        // This listener fires on every change, including changes made in code. It is attached
        // after the initial isChecked assignment, so loading the stored value does not write it
        // back or log an event.
        binding.autoToggle.setOnCheckedChangeListener { buttonView, isChecked -> onAutoToggleChanged(isChecked) }

        binding.syncConvertToggle.isChecked = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("synchronousConvertToAlbum", false)
        binding.syncConvertToggle.setOnClickListener { onSyncConvertToggleClicked() }
        binding.clear.setOnClickListener { onClearClicked() }
        binding.check.setOnClickListener { onCheckClicked() }
        binding.feedback.setOnClickListener { onFeedbackClicked() }

        // The same literal is compared with the saved version below to decide whether the red dot
        // shows.
        binding.checkVersionTv.text = "2.3.0"
        binding.version.text = getString(R.string.setting_version, getString(R.string.app_name), "V2.3.0")

        val videoUrl = "https://www.vendor.example/privacy-policy.html"
        // startActivity throws when no app can handle ACTION_VIEW for the URL, so the exception is
        // logged instead of crashing the screen.
        binding.privacy.setThrottledClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)))
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }

        val videoUrl2 = "https://www.vendor.example/terms-and-conditions.html"
        binding.terms.setThrottledClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl2)))
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }

        // 获取保存的版本号
        val savedVersion = SettingsPrefs.getVersionCode(this)
        // With no saved version, the red dot's visibility is left as it is.
        savedVersion?.let {
            if (it != "2.3.0") {
                // 版本号不同，显示红色圆点
                binding.checkRedPoint.visibility = View.VISIBLE
            } else {
                // 版本号相同，隐藏红色圆点
                binding.checkRedPoint.visibility = View.GONE
            }
        }

        // The last 8 characters of the download path are coloured with the theme purple. For a
        // 30-character path that is characters 22 up to 30. A path shorter than 8 gives a negative
        // start, setSpan throws, the catch logs it and the path text stays unset.
        try {
            val pathStr = AppPaths.downloadDir
            val spannableString = SpannableString(pathStr)
            val start = AppPaths.downloadDir.length - 8
            val end = AppPaths.downloadDir.length
            spannableString.setSpan(
                ForegroundColorSpan(getColor(R.color.theme_purple)), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.storagePath.text = spannableString
        } catch (e: Exception) {
            AppLogger.error("initView: set storage path: $e", e)
        }

        // Posting runs the height check after the layout pass. Before that pass both heights would
        // still be 0.
        binding.root.post {
            adjustContentMinHeight()
        }

        checkStoragePermission()
    }

    /**
     * Both overrides only delegate to the ApkInstaller defaults.
     */
    override fun installApk(context: FragmentActivity, apkPath: String) {
        super.installApk(context, apkPath)
    }

    override fun hasInstallPermission(context: Context): Boolean {
        return super.hasInstallPermission(context)
    }

    private fun observeViewModel() {
        // A true value installs the downloaded app.apk, and a false value shows the update dialog.
        val observer: Observer<Boolean> = Observer<Boolean> {
            if (it) {
                val file = File(AppPaths.updateDir, "app.apk")
                installApk(this, file.absolutePath)
            } else {
                showUpdateDialog(this)
            }
        }
        getViewModel().finishedLiveData.observe(this, observer)

        // The update dialog shows when a result exists and needUpdate is null or anything but 0,
        // for example 1. A null result or needUpdate == 0 shows the version result dialog instead.
        getViewModel().versionCheckLiveData.observe(this) {
            if (it != null && (it.needUpdate == null || it.needUpdate != 0)) {
                showUpdateDialog(this)
            } else {
                showVersionResult()
            }
        }
    }

    /**
     * The confirm callback reads "taskCount" from preferences again, so the label, the "Max_File"
     * event and TaskRepo all get whatever value is stored when confirm fires.
     */
    private fun onNumberClicked() {
        val numberDialog = NumberDialogFragment()
        numberDialog.setOnConfirmListener(object : OnConfirmListener {
            override fun onClick(dialog: DialogInterface) {
                val storageDir = getSharedPreferences("settings", MODE_PRIVATE)
                val count = storageDir.getInt("taskCount", 3)
                binding.count.text = count.toString()

                AnalyticsTracker3.logEvent(this@SettingActivity, "Max_File", count.toString())
                TaskRepo.setTaskCount(count)
            }
        })
        numberDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Turning the toggle on at SDK 29 or lower first asks for WRITE_EXTERNAL_STORAGE. If it is
     * denied, the toggle goes back to off and nothing is stored. On newer versions the setting is
     * stored at once, and turning it off always stores false.
     */
    private fun onSyncToggleClicked() {
        if (binding.syncToggle.isChecked) {
            if (Build.VERSION.SDK_INT <= 29) {
                permissionHelper.requestPermissions(this@SettingActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { isAllGranted, shouldShow ->
                    if (isAllGranted) {
                        AnalyticsTracker3.logEvent(this@SettingActivity, "Sync_photo_album", "on")

                        SettingsPrefs.setSynchronousToAlbum(this@SettingActivity, true)
                    } else {
                        binding.syncToggle.isChecked = false
                    }
                }
            } else {
                AnalyticsTracker3.logEvent(this, "Sync_photo_album", "on")

                SettingsPrefs.setSynchronousToAlbum(this, true)
            }
        } else {
            AnalyticsTracker3.logEvent(this, "Sync_photo_album", "off")

            SettingsPrefs.setSynchronousToAlbum(this, false)
        }
    }

    private fun onAutoToggleChanged(isChecked: Boolean) {
        SettingsPrefs.setAutomaticallyResume(this, isChecked)

        if (isChecked) {
            AnalyticsTracker3.logEvent(this, "Auto_Download", "on")
        } else {
            AnalyticsTracker3.logEvent(this, "Auto_Download", "off")
        }
    }

    /**
     * Follows the same permission rules as onSyncToggleClicked but logs no analytics event.
     */
    private fun onSyncConvertToggleClicked() {
        if (binding.syncConvertToggle.isChecked) {
            if (Build.VERSION.SDK_INT <= 29) {
                permissionHelper.requestPermissions(this@SettingActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { isAllGranted, shouldShow ->
                    if (isAllGranted) {
                        SettingsPrefs.setSynchronousConvertToAlbum(this@SettingActivity, true)
                    } else {
                        binding.syncConvertToggle.isChecked = false
                    }
                }
            } else {
                SettingsPrefs.setSynchronousConvertToAlbum(this, true)
            }
        } else {
            SettingsPrefs.setSynchronousConvertToAlbum(this, false)
        }
    }

    private fun onClearClicked() {
        showClearConfirmDialog()
    }

    private fun onCheckClicked() {
        showCheckingUpdateDialog()
    }

    private fun onFeedbackClicked() {
        val intent = Intent(this@SettingActivity, FeedbackActivity::class.java)
        startActivity(intent)
    }

    /**
     * Hands resultLauncher out through the ApkInstaller interface, so the permission result
     * reaches the callback defined above.
     */
    override fun getInstallPermissionLauncher(): ActivityResultLauncher<Intent> {
        return resultLauncher
    }

    /**
     * DownloaderApp.isInitialized acts as a one-shot guard. The first call sets it and shows
     * UpdateDialog, and later calls do nothing until showCheckingUpdateDialog resets it. Repeated
     * LiveData emissions or permission results therefore do not stack dialogs.
     */
    override fun showUpdateDialog(context: FragmentActivity) {
        if (!DownloaderApp.isInitialized) {
            DownloaderApp.isInitialized = true
            UpdateDialog.newInstance(SettingViewModel::class.java)
                .show(context.supportFragmentManager, "update")
        }
    }

    /**
     * A CompoundButton restores its checked state during super.onRestoreInstanceState. Running the
     * check afterwards lets the permission rule override a restored "on".
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        checkStoragePermission()
    }

    /**
     * Below SDK 29, a missing storage permission forces album sync off in both preferences and the
     * UI.
     */
    fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT < 29 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            SettingsPrefs.setSynchronousToAlbum(this, false)
            binding.syncToggle.isChecked = false
        }
    }

    /**
     * Stretches short content to fill the viewport. For example, content 900px tall in a 1200px
     * scroll view gets a minHeight of 1200.
     */
    private fun adjustContentMinHeight() {
        val contentHeight = binding.contentLayout.height
        val scrollViewHeight = binding.scrollView.height
        if (contentHeight < scrollViewHeight) {
            binding.contentLayout.minHeight = scrollViewHeight
        }
    }

    private fun showVersionResult() {
        val dialogView: View = View.inflate(this, R.layout.dialog_version_result, null)
        val dialog = BaseDialog.Builder(this)
            .setCustomView(dialogView)
            .create()

        val okButton = dialogView.findViewById<TextView>(R.id.check_ok)
        okButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Resetting the guard first lets a manual check show the update dialog again, even if one was
     * shown earlier.
     */
    fun showCheckingUpdateDialog() {
        DownloaderApp.isInitialized = false
        CheckingUpdateDialog().show(supportFragmentManager, "checkingUpdate")
    }

    /**
     * The dialog cannot be cancelled while the coroutine runs on the IO dispatcher in
     * lifecycleScope, so the work is cancelled if the activity is destroyed. It removes task
     * records with their download and temp files, then the stray .temp files, then the converted
     * outputs and their records. Only then does it dismiss and show the completion dialog. Any
     * exception is logged and the dialog is dismissed without the completion dialog.
     */
    private fun showCleaningDialog() {
        val dialogView: View = View.inflate(this, R.layout.dialog_cleaning, null)
        val dialog = BaseDialog.Builder(this)
            .setCustomView(dialogView)
            .setCancelable(false)
            .create()

        val cleaningProgress = dialogView.findViewById<TextView>(R.id.cleaning_progress)
        val cleaningProgressBar = dialogView.findViewById<ProgressBar>(R.id.cleaning_progress_bar)

        this@SettingActivity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val db = DownloadRecordDB.getDatabase(DownloaderApp.appContext)
                db.getTaskRecordDAO().let { dao ->
                    val records = dao.getRecords(800)
                    cleaningProgressBar.max = records.size
                    var idx = 0
                    records.forEach { taskRecord ->
                        try {
                            val file = File(AppPaths.downloadDir, taskRecord.fileName)
                            file.delete()
                        } catch (e: Exception) {
                            AppLogger.warn("showCleaningDialog: $e")
                        }
                        // 删除缓存文件
                        val cacheFile = File(AppPaths.tempDir, taskRecord.fileName)
                        cacheFile.delete()

                        // idx is counted before the percentage is computed. With 4 records, the
                        // third pass shows 3*100/4 = 75%, using integer division. An empty list
                        // never enters the loop, so there is no division by zero.
                        idx++
                        dao.delete(taskRecord)

                        // Text and progress views are updated on the main thread after each
                        // record.
                        withContext(Dispatchers.Main) {
                            cleaningProgress.text = "${idx * 100 / records.size}%"
                            cleaningProgressBar.progress = idx
                        }
                    }
                }

                // 清理临时目录中以11到13位数字命名的 .temp 缓存文件
                val tempDir = File(AppPaths.tempDir)
                // listFiles returns null for a non-directory or on an I/O error, hence both
                // checks.
                if (tempDir.isDirectory) {
                    val tempFiles = tempDir.listFiles()
                    if (tempFiles != null) {
                        // matches needs the whole name to fit. "12345678901.temp" (11 digits) is
                        // deleted, while "1234567890.temp" (10 digits) and "a12345678901.temp" are
                        // kept.
                        val timestampTempPattern = Regex("[0-9]{11,13}\\.temp")
                        tempFiles.forEach { file ->
                            val fileName = file.name
                            if (timestampTempPattern.matches(fileName)) {
                                file.delete()
                            }
                        }
                    }
                }

                val db2 = DownloadRecordDB.getDatabase(DownloaderApp.appContext)
                db2.downloadRecordDAO.let { dao ->
                    val records = dao.getByState(800)
                    // Each record's converted output file in convertVideoDir is deleted before its
                    // database row.
                    records.forEach { taskRecord ->
                        val file = File(AppPaths.convertVideoDir, taskRecord.output)
                        file.delete()
                        dao.delete(taskRecord)
                    }
                }

                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                    showClearCompletedDialog() // 显示清理完毕对话框
                }

            } catch (e: Exception) {
                AppLogger.error(e)
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                }
            }
        }

        // The dialog is shown after launch returns. Launch only schedules the IO work, so the
        // dialog is up before any progress update arrives.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun showClearCompletedDialog() {
        val dialogView: View = View.inflate(this, R.layout.dialog_clear_completed, null)
        val dialog = BaseDialog.Builder(this)
            .setCustomView(dialogView)
            .setCancelable(false)
            .create()

        val okButton = dialogView.findViewById<TextView>(R.id.clear_ok)
        okButton.setOnClickListener {
            dialog.dismiss()
        }

        // Applied after create, so the finished dialog can be dismissed by back or an outside tap
        // as well as the OK button.
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun showClearConfirmDialog() {
        val dialogView: View = View.inflate(this, R.layout.dialog_clear_confirm, null)
        val builder = BaseDialog.Builder(this)
            .setCustomView(dialogView)
            .setCancelable(false)
        val dialog = builder.create()

        val confirmButton = dialogView.findViewById<TextView>(R.id.clear_confirm)
        // Confirm opens the cleaning dialog before dismissing this one. Cancel only dismisses, and
        // both outcomes are logged under "Clear_Data".
        confirmButton.setOnClickListener {
            showCleaningDialog()
            dialog.dismiss()
            AnalyticsTracker3.logEvent(this@SettingActivity, "Clear_Data", "Clear")
        }
        val cancelButton = dialogView.findViewById<TextView>(R.id.clear_cancel)
        cancelButton.setOnClickListener {
            dialog.dismiss()
            AnalyticsTracker3.logEvent(this@SettingActivity, "Clear_Data", "Cancel")
        }

        dialog.setCancelable(true)
        dialog.show()
    }
}

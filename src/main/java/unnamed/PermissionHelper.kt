/*
 * Passes the results of runtime permission requests, all-files access, notification settings and
 * general activity results to callbacks. registerLaunchers creates five launchers on a
 * ComponentActivity. Callers then set a callback field and launch, and each result handler reports
 * through that field. Each callback field holds one pending request, so a new request replaces the
 * callback of an earlier one.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat

class PermissionHelper {

    companion object {
        fun isNotificationEnabled(context: Context?): Boolean = NotificationManagerCompat.from(context!!).areNotificationsEnabled()

    }

    var manageStorageLauncher: ActivityResultLauncher<Intent>? = null

    var permissionsLauncher: ActivityResultLauncher<Array<String>>? = null

    var notificationSettingsLauncher: ActivityResultLauncher<Intent>? = null

    var appSettingsLauncher: ActivityResultLauncher<Intent>? = null

    var intentResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Receives (granted, canAskAgain). The second value is false only when a denied permission can
     * no longer show a rationale.
     */
    var permissionCallback: BiCallback<Boolean, Boolean, Unit>? = null

    var notificationCallback: Callback1<Boolean, Unit>? = null

    var dataCallback: BiCallback<Boolean, Intent?, Unit>? = null

    /**
     * Must run before the activity reaches STARTED, as registerForActivityResult requires.
     * requestPermissions dereferences permissionsLauncher with !! and throws if this method was
     * not called.
     */
    fun registerLaunchers(activity: ComponentActivity) {
        manageStorageLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.onStorageResult()
        }

        permissionsLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            it.onPermissionsResult(activity)
        }

        notificationSettingsLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.onNotificationSettingsResult(activity)
        }

        // Uses the notification handler, so returning from app settings reports whether
        // notifications are enabled.
        appSettingsLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.onNotificationSettingsResult(activity)
        }

        intentResultLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.onIntentResult()
        }
    }

    private fun ActivityResult.onStorageResult() {
        // Below API 30 no callback is invoked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Api 30
            if (Environment.isExternalStorageManager()) {
                // 权限被允许
                permissionCallback?.invoke(true, true)
            } else {
                // 权限被拒绝
                permissionCallback?.invoke(false, true)
            }
        }
    }

    private fun Map<String, Boolean>.onPermissionsResult(activity: ComponentActivity) {
        // 检查权限结果
        var grantedCount = 0
        // Example: {CAMERA=true, RECORD_AUDIO=false}, with a rationale still shown, gives
        // grantedCount 1 of 2 and then (false, true). If RECORD_AUDIO had no rationale, the loop
        // would stop here with (false, false). An empty map counts as all granted.
        for ((key, value) in entries) {
            if (value) {
                grantedCount++
            } else if (!activity.shouldShowRequestPermissionRationale(key)) {
                // 用户选择了“不再询问”
                permissionCallback?.invoke(false, false)
                return
            }
        }
        if (grantedCount == entries.size) {
            // 所有权限都已授权
            permissionCallback?.invoke(true, true)
        } else {
            // 有些权限未授权
            permissionCallback?.invoke(false, true)
        }
    }

    private fun ActivityResult.onNotificationSettingsResult(activity: ComponentActivity) {
        if (isNotificationEnabled(activity)) {
            notificationCallback?.invoke(true)
        } else {
            notificationCallback?.invoke(false)
        }
    }

    private fun ActivityResult.onIntentResult() {
        // Below API 30 dataCallback is never invoked. Otherwise RESULT_OK decides the flag, and
        // the returned Intent is passed either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Api 30
            if (resultCode == Activity.RESULT_OK) {
                dataCallback?.invoke(true, data)
                // 权限被允许
            } else {
                // 权限被拒绝
                dataCallback?.invoke(false, data)
            }
        }
    }

    fun requestPermissions(activity: Context, permissionList: Array<String>, block: BiCallback<Boolean, Boolean, Unit>) {
        permissionCallback = block
        val permissionsToRequest = mutableListOf<String>()

        // 检查哪些权限尚未被授予
        for (permission in permissionList) {
            // Context.checkSelfPermission needs API 23 or later. Permissions already granted are
            // left out of the request.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission)
            }
        }

        // 请求权限
        if (permissionsToRequest.isEmpty()) {
            // When nothing is missing, block runs at once on the calling thread and no dialog is
            // shown.
            block.invoke(true, true)
        } else {
            permissionsLauncher!!.launch(permissionsToRequest.toTypedArray())
        }
    }

}

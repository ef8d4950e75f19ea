/*
 * Gathers device facts: total RAM and data-partition storage in bytes, an Android release label,
 * the CPU hardware string, whether this app is in the foreground or a given service is running,
 * and the class of the current network. Network detection starts in getNetworkType. It uses the
 * two capability checks, then falls back to getMobileNetworkType, which maps TelephonyManager's
 * data network code through fromDataNetworkType. The object holds no state, so each call queries
 * the system again. The foreground and service checks log their result through AppLog and answer
 * false on any exception.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.util.Locale

object DeviceInfo2 {

    /**
     * TYPE_NONE and TYPE_OTHER carry the same label, so compare the constants rather than label
     * when the difference matters.
     */
    enum class NetworkType(val label: String) {
        TYPE_NONE("无网"),
        TYPE_OTHER("无网"),
        TYPE_WIFI("WIFI"),
        TYPE_2G("2G"),
        TYPE_3G("3G"),
        TYPE_4G("4G"),
        TYPE_5G("5G");
    }

    @Suppress("unused")
    fun fromDataNetworkType(type: Int): NetworkType {
        // Codes follow TelephonyManager's data network type numbers; any code not listed here,
        // such as 0, falls to TYPE_OTHER.
        return when (type) {
            4 // CDMA
            , 7 // 1xRTT
            , 11 // iDen
            , 1 // GPRS
            , 2 // EDGE
                -> NetworkType.TYPE_2G

            3 // UMTS
            , 5 // EVDO_0
            , 6 // EVDO_A
            , 8 // HSDPA
            , 9 // HSUPA
            , 10 // HSPA
            , 12 // EVDO_B
            , 14 // eHRPD
            , 15 // HSPA+
                -> NetworkType.TYPE_3G

            13, 19, -> NetworkType.TYPE_4G
            20, -> NetworkType.TYPE_5G

            else -> NetworkType.TYPE_OTHER
        }
    }

    @Suppress("unused")
    fun getTotalMemory(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // totalMem is filled in by getMemoryInfo above; reading it from a fresh MemoryInfo without
        // that call would give 0.
        return memoryInfo.totalMem
    }

    @Suppress("unused")
    fun getAvailableStorageSize(): Long {
        val path = Environment.getDataDirectory()
        val statFs = StatFs(path.path)

        val blockSize = statFs.blockSizeLong
        val availableBlocks = statFs.availableBlocksLong

        // Product of two Longs, so large partitions do not overflow Int; for example, 1,000 free
        // blocks of 4096 bytes give 4,096,000.
        return availableBlocks * blockSize
    }

    @Suppress("unused", "DEPRECATION")
    fun getTotalStorageSize(): Long {
        val path = Environment.getDataDirectory()
        val statFs = StatFs(path.path)

        val blockSize = statFs.blockSizeLong
        val totalBlocks = statFs.blockCountLong

        return totalBlocks * blockSize
    }

    @Suppress("unused")
    fun getAndroidVersion(): String {
        // Only API levels P through UPSIDE_DOWN_CAKE are named, with S and S_V2 both reported as
        // 12.0; any older or newer level yields "unknown".
        return when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.P -> "Android 9.0"
            Build.VERSION_CODES.Q -> "Android 10.0"
            Build.VERSION_CODES.R -> "Android 11.0"
            Build.VERSION_CODES.S -> "Android 12.0"
            Build.VERSION_CODES.S_V2 -> "Android 12.0"
            Build.VERSION_CODES.TIRAMISU -> "Android 13.0"
            Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> "Android 14.0"
            else -> "unknown"
        }
    }

    @Suppress("unused")
    fun getCpuHardware(): String {
        var value = ""
        try {
            val fileReader = FileReader("/proc/cpuinfo")
            val bufferedReader = BufferedReader(fileReader)
            var line = bufferedReader.readLine()
            while (line != null) {
                // A line is taken when its lowercased form starts with "hardware", and the value
                // is the trimmed text after its first colon, so "Hardware\t: ABC" gives "abc".
                val pair = line.lowercase(Locale.getDefault()).split(":\\s+").toTypedArray()
                if (pair[0].startsWith("hardware")) {
                    value = pair[0].substring(pair[0].indexOf(":") + 1).trim()
                    break
                }
                line = bufferedReader.readLine()
            }
            fileReader.close()
            bufferedReader.close()
            // Build.HARDWARE is used, in its own case, only when no hardware line was found; if
            // reading cpuinfo throws, this is skipped and "" is returned.
            if (TextUtils.isEmpty(value)) {
                val hardware = Build.HARDWARE
                if (!TextUtils.isEmpty(hardware)) {
                    value = hardware
                }
            }
        } catch (e: Exception) {
            AppLog.log(e)
        }
        return value
    }

    @Suppress("unused")
    fun isAppInForeground(context: Context): Boolean {
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            am?.let {
                // Returns true at the first process whose name equals this package and whose
                // importance is IMPORTANCE_FOREGROUND; a null ActivityManager or no match gives
                // false.
                am.runningAppProcesses.forEach { info ->
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName == context.packageName) {
                        AppLog.loge("isAppInForeground: true")
                        return true
                    }
                }
            }
            AppLog.loge("isAppInForeground: false")
        } catch (e: Exception) {
            AppLog.log("isAppInForeground: $e", e)
        }
        return false
    }

    @Suppress("unused")
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            am?.let {
                // Integer.MAX_VALUE asks for every running service, and the match compares only
                // the component's class name with serviceClass.name.
                val services = am.getRunningServices(Integer.MAX_VALUE)
                services.forEach { service ->
                    if (serviceClass.name == service.service.className) {
                        AppLog.loge("isServiceRunning: ${service.service}, ${serviceClass.name}")
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.log("isServiceRunning: $e", e)
        }
        AppLog.loge("isServiceRunning: false")
        return false
    }

    @Throws(SecurityException::class)
    fun getNetworkType(ctx: Context): NetworkType {
        val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        val capabilities = manager.getNetworkCapabilities(activeNetwork)
        // No active network, no capabilities, or no internet capability all give TYPE_NONE,
        // checked before the transport.
        return if (capabilities == null || !hasInternetCapability(capabilities)) {
            NetworkType.TYPE_NONE
        } else if (isWifiTransport(capabilities)) {
            NetworkType.TYPE_WIFI
        } else {
            // Any internet-capable transport other than Wi-Fi ends here, and a code not in the
            // mapping becomes TYPE_OTHER.
            getMobileNetworkType(ctx)
        }
    }

    @Suppress("unused")
    fun hasInternetCapability(capabilities: NetworkCapabilities): Boolean {
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @Suppress("unused")
    fun isWifiTransport(capabilities: NetworkCapabilities): Boolean {
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    @Throws(SecurityException::class)
    fun getMobileNetworkType(context: Context): NetworkType {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Reading dataNetworkType may throw SecurityException without phone-state permission; it
        // is not caught here and reaches getNetworkType's caller.
        return fromDataNetworkType(telephonyManager.dataNetworkType)
    }
}

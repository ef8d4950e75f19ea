/*
 * Builds a device identifier from brand, model, CPU hardware name and the android_id setting. The
 * hardware name is read from /proc/cpuinfo, with Build.HARDWARE as the fallback.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.Reader
import java.util.Locale

object DeviceInfo {

    fun getCpuHardware(): String {
        // 指定文件路径
        val fstr = "/proc/cpuinfo"
        var hardware = ""
        try {
            // 读取文件
            val fr: Reader = FileReader(fstr)
            val localBufferedReader = BufferedReader(fr)
            // 从文件中一行一行读取数据
            var str: String? = localBufferedReader.readLine()
            while (str != null) {
                // split takes its argument as literal text, so values[0] is usually the whole
                // lowercased line, and the value is cut after its first colon: "Hardware\t: Foo"
                // gives "foo".
                val values = str.lowercase(Locale.getDefault()).split(":\\s+").toTypedArray()

                if (values[0].startsWith("hardware")) {
                    // 提取数据
                    val key = values[0]
                    hardware = key.substring(key.indexOf(":") + 1).trim()
                    break
                }

                str = localBufferedReader.readLine()
            }

            fr.close()
            localBufferedReader.close()

            // Only an empty result from cpuinfo falls back to Build.HARDWARE; on any exception,
            // whatever was found so far is returned.
            if (!TextUtils.isEmpty(hardware)) return hardware

            val buildHardware = Build.HARDWARE
            if (!TextUtils.isEmpty(buildHardware)) {
                hardware = buildHardware
            }
            return hardware
        } catch (ex: Exception) {
            ex.printStackTrace()
            return hardware
        }
    }

    fun getDeviceIdentifier(context: Context): String {
        // Brand and model are joined with no separator; the remaining parts are joined with "-".
        val ids = Build.BRAND + Build.MODEL + "-" + getCpuHardware() + "-" +
                Settings.System.getString(context.contentResolver, "android_id")
        return ids
    }
}

/*
 * Helpers for zipping a directory tree, showing a custom-layout toast and reading the full display
 * height. The zip methods recurse together: addDirectoryToZip walks folders and hands each file to
 * addFileToZip. showToast uses getScreenHeight to place the toast.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obvinix.videoconverter.databinding.ItemCustomToastBinding
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.roundToInt

object AppUtils {

    /**
     * Entries are named under the root folder name. For example, logs containing a.txt and
     * sub/b.txt yields logs/a.txt and logs/sub/b.txt. Empty folders produce no entry. An
     * IOException is printed and not rethrown.
     */
    fun zipDirectory(dir: File, outputZipPath: String) {
        try {
            val fos = FileOutputStream(outputZipPath)
            ZipOutputStream(fos).use { zos ->
                val rootDirName = dir.name
                addDirectoryToZip(zos, dir, rootDirName)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun addDirectoryToZip(zos: ZipOutputStream, dir: File, path: String) {
        // listFiles returns null when dir is not a readable directory, and then nothing is added.
        val files = dir.listFiles() ?: return
        for (file in files) {
            when {
                file.isDirectory -> addDirectoryToZip(zos, file, "$path/${file.name}")
                else -> addFileToZip(zos, file, path)
            }
        }
    }

    @Throws(IOException::class)
    fun addFileToZip(zos: ZipOutputStream, file: File, path: String) {
        FileInputStream(file).use { fis ->
            zos.putNextEntry(ZipEntry("$path/${file.name}"))

            val buffer = ByteArray(1024)
            var length: Int
            // read returns -1 at end of file, which ends the loop.
            while (fis.read(buffer).also { length = it } > 0) {
                zos.write(buffer, 0, length)
            }

            // Each entry must be closed before the next putNextEntry.
            zos.closeEntry()
        }
    }


    /**
     * msgResourceId wins over msg, and with both null the text is empty. textColor and
     * backgroundResId are applied only when non-null. The offset from the bottom is the screen
     * height times heightRatio, e.g. 2400 px × 0.5 = 1200 px.
     */
    fun showToast(
        context: Context,
        @DrawableRes iconResId: Int,
        @StringRes msgResourceId: Int? = null,
        heightRatio: Float = 0.5f,
        msg: String? = null,
        @ColorInt textColor: Int? = null,
        @DrawableRes backgroundResId: Int? = null
    ) {
        val inflater = LayoutInflater.from(context)
        val binding = ItemCustomToastBinding.inflate(inflater)
        binding.toastIcon.setImageResource(iconResId)

        backgroundResId?.let {
            binding.toastLayout.setBackgroundResource(it)
        }

        textColor?.let {
            binding.toastMsg.setTextColor(it)
        }

        val resultMsg = when (msgResourceId != null) {
            true -> context.getString(msgResourceId)
            false -> msg ?: ""
        }
        binding.toastMsg.text = resultMsg

        Toast(context).apply {
            duration = Toast.LENGTH_SHORT // 设置 Toast 的持续时间
            view = binding.root
            // Gravity.BOTTOM 表示底部对齐
            // 距底部的偏移为屏幕高度乘以 heightRatio
            setGravity(Gravity.BOTTOM, 0, (getScreenHeight(context) * heightRatio).roundToInt())
        }.show()
    }


    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = Point()
        // getRealSize gives the full display size, including areas used by system bars.
        windowManager.defaultDisplay.getRealSize(displayMetrics)
        return displayMetrics.y
    }

}

/*
 * Formats a byte count as KB, MB, GB or TB with two decimals, dividing by 1024 at each step.
 */
package unnamed

import java.text.DecimalFormat

object SizeFormatter {
    /**
     * Separators follow the default locale.
     */
    private val DECIMAL_FORMAT = DecimalFormat("0.00")
    private val DECIMAL_FORMAT1 = DecimalFormat("0.0")
    fun format(fileSize:Long): String{
        val KB:Long = 1024
        val MB = KB*KB
        val GB = MB*KB
        val TB = GB*KB
        val tmpFileSize: String
        // Sizes under 1 KB still show as KB: 512 gives "0.50KB" and 1536 gives "1.50KB".
        if(fileSize<MB) {
            tmpFileSize = DECIMAL_FORMAT.format(fileSize/KB.toFloat()) + "KB"
        } else if(fileSize<GB) {
            tmpFileSize = DECIMAL_FORMAT.format(fileSize/KB.toFloat()/KB) + "MB"
        } else if(fileSize<TB) {
            tmpFileSize = DECIMAL_FORMAT.format(fileSize/KB.toFloat()/KB/KB) + "GB"
        }else{
            tmpFileSize = DECIMAL_FORMAT.format(fileSize/KB.toFloat()/KB/KB/KB) + "TB"
        }
        return tmpFileSize
    }
}

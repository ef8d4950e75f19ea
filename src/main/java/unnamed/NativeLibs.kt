package unnamed

import com.obvinix.videoconverter.R

/**
 * The packed files of the native library, unpacked into filesDir/vic by ParserJNI.init.
 */
object NativeLibs {
    val lib = R.raw.lib
}

package unnamed

import android.app.Application
import android.net.Uri

/**
 * The ':mservice' process's reader of the main process's "settings" preferences, through
 * com.obvinix.sphelper.SPContentProvider (getType answers "/<type>/<key>" with the value as text).
 */
object SettingsStore {
    private const val CONTENT_URI = "content://com.obvinix.videoconverter.sphelper"

    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = application.contentResolver.getType(Uri.parse("$CONTENT_URI/boolean/$key"))
        // the provider answers "null" for a key that is not set
        if (value == null || value == "null") return defaultValue
        return value.toBoolean()
    }
}

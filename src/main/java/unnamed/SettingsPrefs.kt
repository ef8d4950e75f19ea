/*
 * Reads and writes user settings in the private settings SharedPreferences file. Each setter
 * writes through the core-ktx edit block, which applies the change asynchronously by default. Each
 * getter reads with a fixed default. Getters and setters of the same setting must use the same
 * case-sensitive key.
 */
package unnamed

import android.content.Context
import androidx.core.content.edit

object SettingsPrefs {


    fun setAutomaticallyResume(context: Context, value: Boolean) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit {
            putBoolean("automaticallyResume", value)
        }
    }

    /**
     * Defaults to true when the key has never been written.
     */
    fun isAutomaticallyResume(context: Context): Boolean {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(
            "automaticallyResume",
            true
        )
    }

    fun getVersionCode(context: Context): String? {
        // Returns null until a version code is stored.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(
            "versionCode",
            null
        )
    }

    /**
     * Passing null stores no value, so getVersionCode then returns null.
     */
    fun setVersionCode(context: Context, value: String?) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit {
            putString("versionCode", value)
        }
    }

    /**
     * This and the two setters below have no matching getters in this object.
     */
    fun setSynchronousConvertToAlbum(context: Context, value: Boolean) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit {
            putBoolean("synchronousConvertToAlbum", value)
        }
    }

    fun setSynchronousToMusic(context: Context, value: Boolean) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit {
            putBoolean("synchronousToMusic", value)
        }
    }

    fun setSynchronousToAlbum(context: Context, value: Boolean) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit {
            putBoolean("synchronousToAlbum", value)
        }
    }

    fun isWebLoginAppleMusic(context: Context): Boolean {
        // Defaults to false when the key has never been written.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(
            "WebLogin_AppleMusic",
            false
        )
    }

    fun setWebLoginAppleMusic(context: Context, value: Boolean) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit {
            putBoolean("WebLogin_AppleMusic", value)
        }
    }


}

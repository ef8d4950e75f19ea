/*
 * Wraps the private SharedPreferences file named "settings" with typed reads and writes. A null
 * Context makes every read return its default, null or false, and every write do nothing. Writes
 * use commit, so they finish before returning. The value cache is inert, because getCachedValue
 * always returns null and cacheValue stores nothing. As a result, getValueAsString always reads
 * preferences and putValue writes every non-null value.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.SoftReference

object SettingsCache {
    /**
     * clearCache empties this map only when the reference is set and its map has not been
     * collected; otherwise it does nothing.
     */
    private var cache: SoftReference<MutableMap<String, Any>>? = null

    @Suppress("unused")
    fun clearCache() {
        SettingsCache.cache?.get()?.clear()
    }

    fun clearPreferences(context: Context?) {
        val preferences = getPreferences(context) ?: return
        preferences.edit().apply {
            clear()
            // commit writes synchronously before the cache is cleared below.
            commit()
        }
        clearCache()
    }

    fun containsKey(context: Context?, key: String?): Boolean {
        val preferences = getPreferences(context) ?: return false
        return preferences.contains(key)
    }

    /**
     * 返回字符串类型的值
     *
     * @param context 上下文
     * @param name  key名
     * @param type 值类型
     * @return 字符串值
     */
    fun getValueAsString(context: Context?, name: String, type: String): String {
        // A cached null falls through to a fresh read; a missing key or unknown type makes
        // StringBuilder append "null", while type "INT" with 5 stored gives "5".
        val cachedValue = getCachedValue(name)
        val sb = StringBuilder()
        if (cachedValue != null) {
            sb.append(cachedValue)
        } else {
            sb.append(readTypedValue(context, name, type).also { cacheValue(name, it) })
        }
        return sb.toString()
    }

    fun getAllPreferences(context: Context?): Map<String, *>? {
        return getPreferences(context)?.all
    }

    fun getBoolean(context: Context?, key: String?, defaultValue: Boolean): Boolean {
        val preferences = getPreferences(context) ?: return defaultValue
        return preferences.getBoolean(key, defaultValue)
    }

    fun getCachedValue(key: String): Any? {
        return null
    }

    fun getFloat(context: Context?, key: String?, defaultValue: Float): Float {
        val preferences = getPreferences(context) ?: return defaultValue
        return preferences.getFloat(key, defaultValue)
    }

    fun getInt(context: Context?, key: String?, defaultValue: Int): Int {
        val preferences = getPreferences(context) ?: return defaultValue
        return preferences.getInt(key, defaultValue)
    }

    fun getLong(context: Context?, key: String?, defaultValue: Long): Long {
        val preferences = getPreferences(context) ?: return defaultValue
        return preferences.getLong(key, defaultValue)
    }

    fun getPreferences(context: Context?): SharedPreferences? {
        return context?.getSharedPreferences("settings", Context.MODE_PRIVATE)
    }

    fun getString(context: Context?, key: String?, defaultValue: String?): String? {
        val preferences = getPreferences(context) ?: return defaultValue
        return preferences.getString(key, defaultValue)
    }

    fun readTypedValue(context: Context?, key: String, type: String): Any? {
        // A missing key returns null rather than a typed default, and type names match regardless
        // of case.
        return if (containsKey(context, key)) {
            when {
                type.equals("string", ignoreCase = true) -> {
                    getString(context, key, null)
                }

                type.equals("boolean", ignoreCase = true) -> {
                    getBoolean(context, key, false)
                }

                type.equals("int", ignoreCase = true) -> {
                    getInt(context, key, 0)
                }

                type.equals("long", ignoreCase = true) -> {
                    getLong(context, key, 0)
                }

                type.equals("float", ignoreCase = true) -> {
                    getFloat(context, key, 0F)
                }

                // "string_set" is read the same way as "string".
                type.equals("string_set", ignoreCase = true) -> {
                    getString(context, key, null)
                }

                else -> null
            }
        } else null
    }

    fun removeKey(context: Context?, key: String?) {
        val preferences = getPreferences(context) ?: return
        val editor = preferences.edit()
        editor.remove(key)
        editor.commit()
    }

    /**
     * Synchronized on the object, so concurrent puts commit one at a time.
     */
    @Synchronized
    fun <T> putValue(context: Context?, name: String, value: T) {
        val preferences = getPreferences(context) ?: return
        // Since getCachedValue returns null, a null value returns here without writing; any other
        // value continues.
        if (value == getCachedValue(name)) {
            return
        }
        val edit = preferences.edit()
        // Only Boolean, String, Int, Long and Float are stored; any other type still commits an
        // editor with no changes.
        if (value is Boolean) edit.putBoolean(name, value)
        if (value is String) edit.putString(name, value)
        if (value is Int) edit.putInt(name, value)
        if (value is Long) edit.putLong(name, value)
        if (value is Float) edit.putFloat(name, value)
        edit.commit()
        cacheValue(name, value)
    }

    fun cacheValue(key: String, value: Any?) {
        // 当前不做缓存
    }
}

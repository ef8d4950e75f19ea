/*
 * Exposes key-value settings to other callers through ContentProvider calls whose URI path picks
 * the operation: the first segment names an action or value type and the second names a key. query
 * lists every entry as rows, getType returns one value or a containment flag as text, insert and
 * update write a value, and delete removes one key or clears all. Each call reads or writes
 * through SettingsCache with the provider's context.
 */
package com.obvinix.sphelper

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import unnamed.SettingsCache

class SPContentProvider: ContentProvider() {

    /**
     * Returns true at once with no setup, since every operation reaches SettingsCache on demand.
     */
    override fun onCreate(): Boolean {
        return true
    }


    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // Splitting a path such as /get_all on slashes gives "", "get_all", so the action sits at
        // index 1; dropLastWhile discards empty pieces left by a trailing slash.
        val pathSegments = uri.path?.split("/".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        pathSegments?.let {
            val action = it[1]
            if (action == "get_all") {
                val rawData = SettingsCache.getAllPreferences(context)
                rawData?.let {
                    val matrix = MatrixCursor(arrayOf("cursor_name", "cursor_type", "cursor_value"))
                    for (entry in rawData.entries) {
                        val value = entry.value
                        val items = arrayOfNulls<Any>(3)
                        items[0] = entry.key
                        items[2] = value
                        // The type column is set only for these five kinds; an entry of any other
                        // kind still gets a row, with its name and value but a null type.
                        if (value is Boolean) {
                            items[1] = "boolean"
                        } else if (value is String) {
                            items[1] = "string"
                        } else if (value is Int) {
                            items[1] = "int"
                        } else if (value is Long) {
                            items[1] = "long"
                        } else if (value is Float) {
                            items[1] = "float"
                        }
                        matrix.addRow(items)
                    }
                    return matrix
                }
            }
        }
        // Reached for any action other than get_all, or when getAllPreferences gives null.
        return null
    }

    override fun getType(uri: Uri): String? {
        uri.path?.split("/".toRegex())?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()?.let {
                // For /contain/foo the parts are "", "contain", "foo"; any other first segment is
                // passed on as the type name to getValueAsString. The path needs both segments
                // after the slash, or the index throws.
                val type = it[1]
                val key = it[2]
                // Concatenating with an empty string turns the result into text, so a containment
                // check yields "true" or "false" and a null value yields "null".
                return if (type == "contain") {
                    //contain
                    "" + SettingsCache.containsKey(context, key)
                } else {
                    //single
                    "" +  SettingsCache.getValueAsString(context, key, type)
                }
            }
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        uri.path?.split("/".toRegex())?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()?.let {
                val type = it[1]
                val key = it[2]
                // The value is read from the ContentValues entry named value; when it is absent or
                // null, nothing is written.
                val value = values?.get("value")
                value?.let {
                    SettingsCache.putValue(context, key, value)
                }
            }
        // Returns null in every case, so callers get no row URI back.
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        uri.path?.split("/".toRegex())?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()?.let {
                val action = it[1]
                // A path like /clean clears everything; any other action takes the second segment
                // as the key to remove and does nothing when that key is absent.
                if (action == "clean") {
                    SettingsCache.clearPreferences(context)
                } else {
                    val key = it[2]
                    if (SettingsCache.containsKey(context, key)) {
                        SettingsCache.removeKey(context, key)
                    }
                }
            }
        // Returns 0 whether or not anything was removed.
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // An update does the same as an insert with the same path and value, and reports 0 rows.
        insert(uri, values)
        return 0
    }
}

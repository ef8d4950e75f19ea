/*
 * Exercises SPContentProvider only through the ContentResolver. Values are written by insert on
 * base/type/key with a value column and read back as text from getType on the same kind of path.
 * The get_all query lists them as key, type and value rows, and delete removes one key or, through
 * clean, all of them.
 */
package com.obvinix.sphelper

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SPContentProviderTest {
    private val base = "content://com.obvinix.videoconverter.sphelper"
    private val resolver get() = ApplicationProvider.getApplicationContext<Application>().contentResolver

    @Before
    fun registerFromManifest() {
        Robolectric.setupContentProvider(SPContentProvider::class.java)
    }

    private fun put(type: String, key: String, value: ContentValues.() -> Unit) =
        resolver.insert(Uri.parse("$base/$type/$key"), ContentValues().apply(value))

    @Test
    fun putsReadsAndListsValuesOfTwoTypes() {
        put("boolean", "synchronousToMusic") { put("value", true) }
        put("int", "startTimes") { put("value", 3) }

        assertEquals("true", resolver.getType(Uri.parse("$base/boolean/synchronousToMusic")))
        assertEquals("3", resolver.getType(Uri.parse("$base/int/startTimes")))
        // The contain path ignores the type and answers whether the key exists, as the text true
        // or false.
        assertEquals("true", resolver.getType(Uri.parse("$base/contain/startTimes")))

        val rows = mutableMapOf<String, Pair<String, String>>()
        resolver.query(Uri.parse("$base/get_all"), null, null, null, null)!!.use {
            // Columns 0 to 2 are the key, the type name and the value text.
            while (it.moveToNext()) rows[it.getString(0)] = it.getString(1) to it.getString(2)
        }
        assertEquals(mapOf("synchronousToMusic" to ("boolean" to "true"), "startTimes" to ("int" to "3")), rows)
    }

    @Test
    fun absentKeyIsReportedMissingAndReadsAsNull() {
        assertEquals("false", resolver.getType(Uri.parse("$base/contain/nothing")))
        // A missing key read as a string comes back as the text null, not as a null type.
        assertEquals("null", resolver.getType(Uri.parse("$base/string/nothing")))
    }

    @Test
    fun deleteRemovesOneKeyAndCleanRemovesAll() {
        put("string", "a") { put("value", "x") }
        put("long", "b") { put("value", 5L) }
        resolver.delete(Uri.parse("$base/string/a"), null, null)
        assertEquals("false", resolver.getType(Uri.parse("$base/contain/a")))
        assertEquals("5", resolver.getType(Uri.parse("$base/long/b")))
        // clean drops every key, including b of another type.
        resolver.delete(Uri.parse("$base/clean"), null, null)
        assertEquals("false", resolver.getType(Uri.parse("$base/contain/b")))
    }
}

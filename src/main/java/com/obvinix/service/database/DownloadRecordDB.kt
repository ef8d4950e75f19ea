/*
 * Defines the app's Room database (schema version 6) for download, task and conversion records,
 * and hands out one shared instance per process through getDatabase. buildDatabase registers
 * migrations that step the schema from 1 to 6 one version at a time; any other version gap falls
 * back to dropping and recreating the tables. The 1→2 and 4→5 steps also rename or delete
 * downloaded files, so the database and the download directory change together. The task DAO is
 * handed out as a dynamic proxy around the Room-generated DAO, built on first use from the
 * application context that buildDatabase stores. While 4→5 runs, isMigrating reports true.
 */
package com.obvinix.service.database

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import java.io.File
import java.lang.reflect.Proxy
import unnamed.AppDirectories
import unnamed.ConvertRecord
import unnamed.ConvertRecordDao2
import unnamed.DownloadingRecord
import unnamed.DownloadRecordDao
import unnamed.Logger
import unnamed.ServiceApplication
import unnamed.TaskRecord
import unnamed.TaskRecordDAO
import unnamed.TaskRecordDAOHandler
import unnamed.TaskTypeMapper

/**
 * exportSchema = false means Room writes no schema JSON, so the migration SQL below is the only
 * record of the older schemas.
 */
@Database(entities = [DownloadingRecord::class, TaskRecord::class, ConvertRecord::class], version = 6, exportSchema = false)
abstract class DownloadRecordDB : RoomDatabase() {

    /**
     * Room's generated subclass implements both DAO getters.
     */
    abstract val downloadingRecordDAO: DownloadRecordDao

    abstract val downloadRecordDAO: ConvertRecordDao2

    /**
     * Volatile, so the unlocked first check in getTaskRecordDAO sees a fully published proxy.
     */
    @Volatile
    private var taskRecordDAO: TaskRecordDAO? = null

    /**
     * Set only by buildDatabase and read only while the proxy is being created.
     */
    private var context: Context? = null

    /**
     * Uses double-checked locking to build the proxy once. Precondition: the first call must come
     * on an instance made by buildDatabase, otherwise context!! throws NullPointerException.
     */
    fun getTaskRecordDAO(): TaskRecordDAO {
        if (taskRecordDAO != null) {
            return taskRecordDAO!!
        }
        synchronized(this) {
            // The second check under the lock stops two racing threads from each building a proxy.
            if (taskRecordDAO == null) {
                val dao = createTaskRecordDAO()
                // The context is handed to the proxy handler once and not kept afterwards
                val handler = TaskRecordDAOHandler(dao, context!!)
                context = null
                // The proxy implements every interface of the generated DAO class, which includes
                // TaskRecordDAO, so the cast holds. Each call on it goes to TaskRecordDAOHandler.
                val proxy = Proxy.newProxyInstance(dao.javaClass.classLoader, dao.javaClass.interfaces, handler)
                taskRecordDAO = proxy as TaskRecordDAO
            }
        }
        return taskRecordDAO!!
    }

    /**
     * Returns the raw Room DAO; calling it directly skips the handler that getTaskRecordDAO adds.
     */
    abstract fun createTaskRecordDAO(): TaskRecordDAO

    companion object {

        fun buildDatabase(context: Context): DownloadRecordDB {
            // Room runs the registered migrations in sequence to reach version 6, for example
            // 3→4→5→6 for a version-3 file. Only a version with no path to 6 triggers the
            // destructive fallback.
            return Room.databaseBuilder(context.applicationContext, DownloadRecordDB::class.java, "d4_video.db")
                    .fallbackToDestructiveMigration()
                    .addMigrations(migration1To2)
                    .addMigrations(migration2To3)
                    .addMigrations(migration3To4)
                    .addMigrations(migration4To5)
                    .addMigrations(migration5To6)
                    .build().also {
                        // Stores the context for the first getTaskRecordDAO call.
                        it.context = context.applicationContext
                    }
        }

        /**
         * Range is suppressed because lint flags getColumnIndex results that may be -1. This step
         * rebuilds TaskRecord from the two old record tables inside its own transaction.
         */
        @SuppressLint("Range")
        val migration1To2: Migration = Migration(1, 2) { database ->
            try {
                database.beginTransaction()
                // The old TaskRecord is dropped along with its rows, so only rows copied from
                // DownloadedRecord and DownloadingRecord survive.
                database.execSQL("DROP TABLE TaskRecord")
                database.execSQL("CREATE TABLE TaskRecord(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, thumbnail TEXT, url TEXT NOT NULL, pathName TEXT, title TEXT NOT NULL, size INTEGER NOT NULL, duration REAL NOT NULL, abr REAL, headers TEXT, time INTEGER NOT NULL, state INTEGER NOT NULL, type INTEGER NOT NULL)")
                // The new table is created under a temporary name because the old
                // DownloadingRecord is still read below; the rename at the end gives it its final
                // name.
                database.execSQL("CREATE TABLE DownloadingRecord_new(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, pathName TEXT NOT NULL, rid INTEGER NOT NULL, FOREIGN KEY (rid) REFERENCES TaskRecord(id) ON DELETE CASCADE ON UPDATE CASCADE)")
                database.execSQL("CREATE INDEX index_DownloadingRecord_rid on DownloadingRecord_new(rid);")
                // One builder is reused for every row and cleared after each one; without the
                // clear, names would pile up.
                val pathNameSb = StringBuilder(50)
                database.query("SELECT * FROM DownloadedRecord").use { cursor1 ->
                while (cursor1.moveToNext()) {
                    val thumbnail = if (cursor1.isNull(cursor1.getColumnIndex("thumbnail"))) null else cursor1.getString(cursor1.getColumnIndex("thumbnail"))
                    val url = cursor1.getString(cursor1.getColumnIndex("url"))
                    val pathName = cursor1.getString(cursor1.getColumnIndex("pathName"))
                    val title = cursor1.getString(cursor1.getColumnIndex("title"))
                    val size = cursor1.getLong(cursor1.getColumnIndex("size"))
                    val duration = if (cursor1.isNull(cursor1.getColumnIndex("duration"))) null else cursor1.getFloat(cursor1.getColumnIndex("duration"))
                    val abr = if (cursor1.isNull(cursor1.getColumnIndex("abr"))) null else cursor1.getFloat(cursor1.getColumnIndex("abr"))
                    val time = cursor1.getLong(cursor1.getColumnIndex("time"))
                    pathNameSb.append(pathName)
                    // The file name is tagged with the record type at a fixed offset
                    if (abr == null) {
                        pathNameSb.insert(33, "[1]")
                        database.execSQL("INSERT INTO TaskRecord(thumbnail, url, pathName, title, size, duration, time, state, type)" +
                                " VALUES(?, ?, ?, ?, ?, ?, ?, 4, 1)",
                                arrayOf<Any?>(thumbnail, url, pathNameSb.toString(), title, size, duration, time))
                    } else {
                        pathNameSb.insert(33, "[2]")
                        database.execSQL("INSERT INTO TaskRecord(thumbnail, url, pathName, title, size, duration, abr, time, state, type)" +
                                " VALUES(?, ?, ?, ?, ?, ?, ?, ?, 4, 2)",
                                arrayOf<Any?>(thumbnail, url, pathNameSb.toString(), title, size, duration, abr, time))
                    }
                    // Renames the file on disk to the tagged name so it matches the pathName
                    // stored above.
                    File(AppDirectories.downloadDir, pathName).renameTo(File(AppDirectories.downloadDir,
                            pathNameSb.toString()))
                    pathNameSb.clear()
                }
                }

                // Each in-progress row becomes a state-2 TaskRecord plus a child row in
                // DownloadingRecord_new that points back to it.
                database.query("SELECT * FROM DownloadingRecord").use { cursor ->
                while (cursor.moveToNext()) {
                    val thumbnail = if (cursor.isNull(cursor.getColumnIndex("thumbnail"))) null else cursor.getString(cursor.getColumnIndex("thumbnail"))
                    val url = cursor.getString(cursor.getColumnIndex("url"))
                    val pathName = cursor.getString(cursor.getColumnIndex("pathName"))
                    val title = cursor.getString(cursor.getColumnIndex("title"))
                    val size = cursor.getLong(cursor.getColumnIndex("size"))
                    val duration = if (cursor.isNull(cursor.getColumnIndex("duration"))) null else cursor.getFloat(cursor.getColumnIndex("duration"))
                    val abr = if (cursor.isNull(cursor.getColumnIndex("abr"))) null else cursor.getFloat(cursor.getColumnIndex("abr"))
                    val time = cursor.getLong(cursor.getColumnIndex("time"))
                    // The headers column is filled from the old pageUrl column.
                    val headers = if (cursor.isNull(cursor.getColumnIndex("pageUrl"))) null else cursor.getString(cursor.getColumnIndex("pageUrl"))
                    pathNameSb.append(pathName).insert(33, if (abr == null) "[1]" else "[2]")
                    val values = ContentValues()
                    values.put("thumbnail", thumbnail)
                    values.put("url", url)
                    values.put("pathName", pathNameSb.toString())
                    values.put("title", title)
                    values.put("size", size)
                    values.put("duration", duration)
                    values.put("headers", headers)
                    values.put("time", time)
                    values.put("state", 2)
                    if (abr == null) {
                        values.put("type", 1)
                        // insert returns the new row id, which becomes rid and ties the child row
                        // to its TaskRecord through the cascading foreign key.
                        val id = database.insert("TaskRecord", SQLiteDatabase.CONFLICT_NONE, values)
                        database.execSQL("INSERT INTO DownloadingRecord_new(url, pathName, rid) VALUES(?, ?, $id)",
                                arrayOf<Any?>(url, pathNameSb.toString()))
                    } else {
                        values.put("abr", abr)
                        values.put("type", 2)
                        val id = database.insert("TaskRecord", SQLiteDatabase.CONFLICT_NONE, values)
                        database.execSQL("INSERT INTO DownloadingRecord_new(url, pathName, rid) VALUES(?, ?, $id)",
                                arrayOf<Any?>(url, pathNameSb.toString()))
                    }
                    File(AppDirectories.downloadDir, pathName).renameTo(File(AppDirectories.downloadDir,
                            pathNameSb.toString()))
                    pathNameSb.clear()
                }
                }

                // The old tables are dropped only after both copies are done. DownloadRecord is
                // the name that the 2→3 and 4→5 steps work on.
                database.execSQL("DROP TABLE DownloadingRecord")
                database.execSQL("DROP TABLE DownloadedRecord")
                database.execSQL("ALTER TABLE DownloadingRecord_new RENAME TO DownloadRecord")
                // The transaction is marked successful only as the last step; endTransaction in
                // finally commits only when it is marked, and rolls back otherwise.
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                Logger.logException(e)
                // The exception is rethrown so that Room sees the migration fail.
                throw e
            } finally {
                database.endTransaction()
            }
        }

        /**
         * The added NOT NULL column needs a DEFAULT so that existing rows get a value.
         */
        private val migration2To3: Migration = Migration(2, 3) { database ->
            database.execSQL("ALTER TABLE TaskRecord ADD COLUMN spendTime INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE DownloadRecord ADD COLUMN formatId TEXT")
        }

        private val migration3To4: Migration = Migration(3, 4) { database ->
            database.execSQL("ALTER TABLE TaskRecord ADD COLUMN reported INTEGER NOT NULL DEFAULT 0")
        }

        @SuppressLint("Range")
        private val migration4To5: Migration = Migration(4, 5) { database ->
            migrating = true
            database.beginTransaction()
            try {
                // First deletes every file that a DownloadRecord row names in the app's external
                // Download directory, then empties the table.
                database.query("SELECT * FROM DownloadRecord").use { cursor ->
                while (cursor.moveToNext()) {
                    val pathName = cursor.getString(cursor.getColumnIndex("pathName"))
                    val file = File(ServiceApplication.instance.getExternalFilesDir("Download"), pathName)
                    if (file.exists()) {
                        file.delete()
                    }
                }
                }
                database.execSQL("delete from DownloadRecord")

                // The counter is used only in log lines.
                var index = 0
                database.query("SELECT * FROM TaskRecord").use { cursor1 ->
                while (cursor1.moveToNext()) {
                    index++
                    Logger.log("MIGRATION_4_5: $index")
                    val id = cursor1.getInt(cursor1.getColumnIndex("id"))

                    val state = cursor1.getInt(cursor1.getColumnIndex("state"))
                    val type = cursor1.getInt(cursor1.getColumnIndex("type"))
                    val url = cursor1.getString(cursor1.getColumnIndex("url"))

                    // A task with state below 4, or equal to 5, gets one new DownloadRecord row
                    // with a fixed placeholder pathName and formatId and rid equal to the task id.
                    // For example, state 3 gets a row and later becomes 200, while state 4 gets
                    // none and becomes 800.
                    if (state < 4 || state == 5) {
                        val values = ContentValues().apply {
                            put("url", url)
                            put("pathName", "pathName")
                            put("rid", id)
                            put("formatId", "120Kb/s||||1080P")
                        }
                        Logger.log("MIGRATION_4_5: insert: ${database.insert("DownloadRecord", SQLiteDatabase.CONFLICT_NONE, values)}, c:${values}")
                    }
                    // Rewrites type from the mapper's result: 2 becomes 0 and any other value
                    // becomes 1.
                    when (TaskTypeMapper.map(type)) {
                        2 -> database.execSQL("UPDATE TaskRecord set type = 0 where id = $id")
                        else -> database.execSQL("UPDATE TaskRecord set type = 1 where id = $id")
                    }
                }
                }
                // Together with the next update: state 4 becomes 800, states below 4 and state 5
                // become 200, and any other state is left alone. Neither update matches rows the
                // other has already rewritten.
                database.execSQL("UPDATE TaskRecord set state = 800 where state = 4")
                database.execSQL("UPDATE TaskRecord set state = 200 where state < 4 or state = 5")
                database.setTransactionSuccessful()
                Logger.log("MIGRATION_4_5: success")
            } catch (e: Exception) {
                Logger.logError("MIGRATION_4_5: ", e)
                throw e
            } finally {
                database.endTransaction()
                migrating = false
            }
        }

        /**
         * The column definitions must match the ConvertRecord entity, because Room checks the
         * schema after migrating and fails on a mismatch.
         */
        private val migration5To6: Migration = Migration(5, 6) { database ->
            //添加视频转换表元数据
            database.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "ConvertRecord " +
                    "(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "state INTEGER NOT NULL, " +
                    "title TEXT NOT NULL, " +
                    "thumbnail TEXT NOT NULL, " +
                    "duration INTEGER NOT NULL, " +
                    "mine INTEGER NOT NULL, " +
                    "format INTEGER NOT NULL, " +
                    "resolution INTEGER NOT NULL, " +
                    "videoEncoder INTEGER NOT NULL, " +
                    "audioEncoder INTEGER NOT NULL, " +
                    "frameRate INTEGER NOT NULL, " +
                    "audioBitrate INTEGER NOT NULL, " +
                    "input TEXT NOT NULL, " +
                    "output TEXT NOT NULL, " +
                    "updateTime INTEGER NOT NULL, " +
                    "createTime INTEGER NOT NULL" +
                    ")")
            // The default is taken when the migration runs, so every existing task gets the same
            // updateTime.
            database.execSQL("ALTER TABLE TaskRecord ADD COLUMN updateTime INTEGER NOT NULL DEFAULT ${System.currentTimeMillis()}")
        }

        /**
         * Only migration4To5 writes this flag; isMigrating reads it.
         */
        private var migrating = false

        fun isMigrating(): Boolean = migrating

        /**
         * Volatile, for the double-checked locking in getDatabase.
         */
        @Volatile
        private var instance: DownloadRecordDB? = null

        fun getInstance(context: Context): DownloadRecordDB = getDatabase(context)

        /**
         * The context is used only by the call that builds the instance; later calls ignore their
         * argument and return the same database.
         */
        fun getDatabase(context: Context): DownloadRecordDB {
            if (instance == null) {
                synchronized(DownloadRecordDB::class.java) {
                    if (instance == null) {
                        instance = buildDatabase(context)
                    }
                }
            }
            return instance!!
        }
    }
}

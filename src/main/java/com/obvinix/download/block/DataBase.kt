/*
 * Room database declaration with one DownloadEntity table at schema version 1 and schema export
 * turned off.
 */
package com.obvinix.download.block

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.DownloadEntity

@Database(entities = [DownloadEntity::class], version = 1, exportSchema = false)
abstract class DataBase : RoomDatabase() {
    companion object
}

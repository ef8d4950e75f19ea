// Stand-in for the Migration(startVersion, endVersion) { db -> } factory function that Room adds
// in 2.5; the build uses Room 2.4.2 (whose _Impl API DownloadRecordDB_Impl is written against),
// which has only the abstract class.
package androidx.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

fun Migration(startVersion: Int, endVersion: Int, migrate: (SupportSQLiteDatabase) -> Unit): Migration =
    object : Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) = migrate.invoke(database)
    }

/*
 * Sets up SQLite storage on Room for three tables: DownloadRecord, TaskRecord and ConvertRecord.
 * createOpenHelper wraps a delegate at schema version 6 that creates, drops, validates and opens
 * those tables, then hands it to the factory from the configuration. createInvalidationTracker
 * names the same three tables for change tracking. clearAllTables empties all three in one
 * transaction and then compacts the file. Three accessors each build one DAO on first use and
 * cache it in a volatile field under double-checked locking on this, so all callers share one
 * instance.
 */
package com.obvinix.service.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ConvertRecordDao;
import unnamed.ConvertRecordDaoImpl;
import unnamed.ConvertRecordDao2;
import unnamed.ConvertRecordDaoImpl2;
import unnamed.DownloadRecordDao;
import unnamed.DownloadRecordDaoImpl;

public final class DownloadRecordDB_Impl extends DownloadRecordDB {
  /**
   * Null until getDownloadingRecordDAO first runs, then kept for the life of this object.
   */
  public volatile DownloadRecordDao downloadRecordDao;
  
  /**
   * Filled only by getDownloadRecordDAO, which stores a ConvertRecordDaoImpl2 here.
   */
  public volatile ConvertRecordDao2 taskRecordDao;
  
  /**
   * Filled only by createTaskRecordDAO.
   */
  public volatile ConvertRecordDao convertRecordDao;
  
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration paramDatabaseConfiguration) {
    // Version 6 is passed to the delegate. The first string after the delegate is the identity
    // hash that createAllTables also writes into room_master_table, and the second is a legacy
    // hash. RoomOpenHelper compares these with the stored value when the database opens.
    SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(paramDatabaseConfiguration, new RoomOpenHelper.Delegate(6) {
          @Override
          public void createAllTables(SupportSQLiteDatabase param1SupportSQLiteDatabase) {
            // Each DownloadRecord points at a TaskRecord through rid. With foreign keys on (see
            // onOpen), deleting a TaskRecord deletes its DownloadRecord rows, and changing its id
            // updates their rid.
            param1SupportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `DownloadRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `pathName` TEXT NOT NULL, `formatId` TEXT, `rid` INTEGER NOT NULL, FOREIGN KEY(`rid`) REFERENCES `TaskRecord`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
            // The index on rid keeps the cascades and rid lookups from scanning the whole table.
            // onValidateSchema expects this exact index name and column, so renaming either one
            // fails validation.
            param1SupportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_DownloadRecord_rid` ON `DownloadRecord` (`rid`)");
            param1SupportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `TaskRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `thumbnail` TEXT, `url` TEXT NOT NULL, `pathName` TEXT, `title` TEXT NOT NULL, `size` INTEGER NOT NULL, `duration` REAL NOT NULL, `abr` REAL, `headers` TEXT, `time` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `type` INTEGER NOT NULL, `spendTime` INTEGER NOT NULL, `reported` INTEGER NOT NULL)");
            param1SupportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ConvertRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `state` INTEGER NOT NULL, `title` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `duration` INTEGER NOT NULL, `mine` INTEGER NOT NULL, `format` INTEGER NOT NULL, `resolution` INTEGER NOT NULL, `videoEncoder` INTEGER NOT NULL, `audioEncoder` INTEGER NOT NULL, `frameRate` INTEGER NOT NULL, `audioBitrate` INTEGER NOT NULL, `input` TEXT NOT NULL, `output` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
            param1SupportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The identity hash goes under the fixed row id 42 with INSERT OR REPLACE, so a later
            // write overwrites this row instead of adding another. It must equal the hash given to
            // RoomOpenHelper.
            param1SupportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7274a88d611fffe10eb85384654e472f')");
          }
          
          @Override
          public void dropAllTables(SupportSQLiteDatabase param1SupportSQLiteDatabase) {
            // The child table DownloadRecord is dropped before its parent TaskRecord.
            param1SupportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `DownloadRecord`");
            param1SupportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `TaskRecord`");
            param1SupportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ConvertRecord`");
            // Once the tables are gone, each registered callback is told about the destructive
            // migration, in list order.
            if (DownloadRecordDB_Impl.this.mCallbacks != null)
              for (int i = 0, size = DownloadRecordDB_Impl.this.mCallbacks.size(); i < size; i++)
                ((RoomDatabase.Callback)DownloadRecordDB_Impl.this.mCallbacks.get(i)).onDestructiveMigration(param1SupportSQLiteDatabase);  
          }
          
          @Override
          public void onCreate(SupportSQLiteDatabase param1SupportSQLiteDatabase) {
            // Forwards the creation event to each registered callback, in list order.
            if (DownloadRecordDB_Impl.this.mCallbacks != null)
              for (int i = 0, size = DownloadRecordDB_Impl.this.mCallbacks.size(); i < size; i++)
                ((RoomDatabase.Callback)DownloadRecordDB_Impl.this.mCallbacks.get(i)).onCreate(param1SupportSQLiteDatabase);  
          }
          
          @Override
          public void onOpen(SupportSQLiteDatabase param1SupportSQLiteDatabase) {
            // The handle is stored first, so base-class code that reads mDatabase sees this
            // connection.
            DownloadRecordDB_Impl.this.mDatabase = param1SupportSQLiteDatabase;
            param1SupportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
            // Change tracking is set up on this connection before the user callbacks run.
            DownloadRecordDB_Impl.this.internalInitInvalidationTracker(param1SupportSQLiteDatabase);
            if (DownloadRecordDB_Impl.this.mCallbacks != null)
              for (int i = 0, size = DownloadRecordDB_Impl.this.mCallbacks.size(); i < size; i++)
                ((RoomDatabase.Callback)DownloadRecordDB_Impl.this.mCallbacks.get(i)).onOpen(param1SupportSQLiteDatabase);  
          }
          
          @Override
          public void onPreMigrate(SupportSQLiteDatabase param1SupportSQLiteDatabase) {
            // Drops full-text-search sync triggers before migrations touch the tables. None of the
            // three CREATE statements here declares a full-text table.
            DBUtil.dropFtsSyncTriggers(param1SupportSQLiteDatabase);
          }
          
          @Override
          public void onPostMigrate(SupportSQLiteDatabase param1SupportSQLiteDatabase) {}
          
          @Override
          public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase param1SupportSQLiteDatabase) {
            // For each table, builds the expected shape and compares it with what TableInfo.read
            // finds in the file, stopping at the first mismatch. Each Column takes a name, a type,
            // a not-null flag, a primary-key position (1 for id, 0 otherwise), a default value
            // (none here) and a created-from flag.
            HashMap<String, TableInfo.Column> hashMap1 = new HashMap<>(5);
            hashMap1.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            hashMap1.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
            hashMap1.put("pathName", new TableInfo.Column("pathName", "TEXT", true, 0, null, 1));
            hashMap1.put("formatId", new TableInfo.Column("formatId", "TEXT", false, 0, null, 1));
            hashMap1.put("rid", new TableInfo.Column("rid", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet1 = new HashSet<>(1);
            // Mirrors the rid foreign key: the target table, the delete and update actions (both
            // CASCADE), then the local and referenced columns.
            hashSet1.add(new TableInfo.ForeignKey("TaskRecord", "CASCADE", "CASCADE", Arrays.asList(new String[] { "rid" }), Arrays.asList(new String[] { "id" })));
            HashSet<TableInfo.Index> hashSet = new HashSet<>(1);
            hashSet.add(new TableInfo.Index("index_DownloadRecord_rid", false, Arrays.asList(new String[] { "rid" }), Arrays.asList(new String[] { "ASC" })));
            TableInfo tableInfo3 = new TableInfo("DownloadRecord", hashMap1, hashSet1, hashSet);
            TableInfo tableInfo2 = TableInfo.read(param1SupportSQLiteDatabase, "DownloadRecord");
            // The returned message holds both the expected and the found shape, so a mismatch can
            // be read straight from it.
            if (!tableInfo3.equals(tableInfo2))
              return new RoomOpenHelper.ValidationResult(false, "DownloadRecord(com.obvinix.service.database.DownloadRecord).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfo2); 
            // TaskRecord has 15 columns, no foreign keys and no indices. A column added to its
            // CREATE statement must be added here too, or validation fails.
            HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(15);
            hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            hashMap2.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
            hashMap2.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
            hashMap2.put("pathName", new TableInfo.Column("pathName", "TEXT", false, 0, null, 1));
            hashMap2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
            hashMap2.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
            hashMap2.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, 1));
            hashMap2.put("abr", new TableInfo.Column("abr", "REAL", false, 0, null, 1));
            hashMap2.put("headers", new TableInfo.Column("headers", "TEXT", false, 0, null, 1));
            hashMap2.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
            hashMap2.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
            hashMap2.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
            hashMap2.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
            hashMap2.put("spendTime", new TableInfo.Column("spendTime", "INTEGER", true, 0, null, 1));
            hashMap2.put("reported", new TableInfo.Column("reported", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
            TableInfo tableInfo4 = new TableInfo("TaskRecord", hashMap2, hashSet3, hashSet2);
            TableInfo tableInfo1 = TableInfo.read(param1SupportSQLiteDatabase, "TaskRecord");
            if (!tableInfo4.equals(tableInfo1))
              return new RoomOpenHelper.ValidationResult(false, "TaskRecord(com.obvinix.service.database.TaskRecord).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfo1); 
            // ConvertRecord has 16 columns. Unlike TaskRecord, its thumbnail is NOT NULL and its
            // duration is INTEGER rather than REAL, so the two tables must not be edited as if
            // they matched.
            HashMap<String, TableInfo.Column> hashMap = new HashMap<>(16);
            hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            hashMap.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
            hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
            hashMap.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
            hashMap.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
            hashMap.put("mine", new TableInfo.Column("mine", "INTEGER", true, 0, null, 1));
            hashMap.put("format", new TableInfo.Column("format", "INTEGER", true, 0, null, 1));
            hashMap.put("resolution", new TableInfo.Column("resolution", "INTEGER", true, 0, null, 1));
            hashMap.put("videoEncoder", new TableInfo.Column("videoEncoder", "INTEGER", true, 0, null, 1));
            hashMap.put("audioEncoder", new TableInfo.Column("audioEncoder", "INTEGER", true, 0, null, 1));
            hashMap.put("frameRate", new TableInfo.Column("frameRate", "INTEGER", true, 0, null, 1));
            hashMap.put("audioBitrate", new TableInfo.Column("audioBitrate", "INTEGER", true, 0, null, 1));
            hashMap.put("input", new TableInfo.Column("input", "TEXT", true, 0, null, 1));
            hashMap.put("output", new TableInfo.Column("output", "TEXT", true, 0, null, 1));
            hashMap.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
            hashMap.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet4 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet5 = new HashSet<>(0);
            TableInfo tableInfo5 = new TableInfo("ConvertRecord", hashMap, hashSet4, hashSet5);
            TableInfo tableInfo6 = TableInfo.read(param1SupportSQLiteDatabase, "ConvertRecord");
            // A successful result comes back only when all three tables match.
            return !tableInfo5.equals(tableInfo6) ? new RoomOpenHelper.ValidationResult(false, "ConvertRecord(com.obvinix.service.database.ConvertRecord).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfo6) : new RoomOpenHelper.ValidationResult(true, null);
          }
        },  "7274a88d611fffe10eb85384654e472f", "f4501a6eb5dab043ac4eeb0ca6975921");
    // The context and file name come from the configuration given to this method. The callback
    // built above drives creation, migration and opening.
    SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(paramDatabaseConfiguration.context).name(paramDatabaseConfiguration.name).callback(callback).build();
    // The factory held in the configuration decides which SQLite helper implementation is used.
    return paramDatabaseConfiguration.sqliteOpenHelperFactory.create(configuration);
  }
  
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no shadow tables or views exist, so only the three real tables
    // are tracked.
    HashMap<String, String> hashMap1 = new HashMap<>(0);
    HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
    return new InvalidationTracker(this, hashMap1, hashMap2, new String[] { "DownloadRecord", "TaskRecord", "ConvertRecord" });
  }
  
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the database was built to allow it, since deletes
    // and VACUUM block.
    assertNotMainThread();
    SupportSQLiteDatabase supportSQLiteDatabase = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      // Foreign-key checks wait until commit, so deleting DownloadRecord, TaskRecord and
      // ConvertRecord in this order cannot trip a constraint partway through.
      supportSQLiteDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE");
      supportSQLiteDatabase.execSQL("DELETE FROM `DownloadRecord`");
      supportSQLiteDatabase.execSQL("DELETE FROM `TaskRecord`");
      supportSQLiteDatabase.execSQL("DELETE FROM `ConvertRecord`");
      setTransactionSuccessful();
      return;
    } finally {
      // Runs whether or not the deletes succeeded. If setTransactionSuccessful was never reached,
      // ending the transaction rolls them back.
      endTransaction();
      // A full WAL checkpoint writes pending pages back into the main file before VACUUM rebuilds
      // it. The cursor is closed at once because only the side effect is needed.
      supportSQLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open after the inner one ends.
      if (!supportSQLiteDatabase.inTransaction())
        supportSQLiteDatabase.execSQL("VACUUM"); 
    } 
  }
  
  @Override
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
    // Returns an empty list: this database has no automatic migrations.
    return Arrays.asList(new Migration[0]);
  }
  
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because with no automatic migrations no spec classes are needed.
    return new HashSet<>();
  }
  
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports. The raw map is
    // then cast to the declared generic type.
    HashMap<Object, Object> hashMap = new HashMap<>();
    hashMap.put(DownloadRecordDao.class, DownloadRecordDaoImpl.getRequiredConverters());
    hashMap.put(ConvertRecordDao2.class, ConvertRecordDaoImpl2.getRequiredConverters());
    hashMap.put(ConvertRecordDao.class, ConvertRecordDaoImpl.getRequiredConverters());
    return (Map)hashMap;
  }
  
  @Override
  public ConvertRecordDao2 getDownloadRecordDAO() {
    // The fast path reads the volatile field without a lock. The second check inside the lock
    // stops two threads that both saw null from each building an instance.
    if (this.taskRecordDao != null)
      return this.taskRecordDao; 
    synchronized (this) {
      if (this.taskRecordDao == null)
        this.taskRecordDao = new ConvertRecordDaoImpl2(this); 
      return this.taskRecordDao;
    } 
  }
  
  @Override
  public DownloadRecordDao getDownloadingRecordDAO() {
    // Same double-checked pattern as getDownloadRecordDAO, caching a DownloadRecordDaoImpl.
    if (this.downloadRecordDao != null)
      return this.downloadRecordDao; 
    synchronized (this) {
      if (this.downloadRecordDao == null)
        this.downloadRecordDao = new DownloadRecordDaoImpl(this); 
      return this.downloadRecordDao;
    } 
  }
  
  @Override
  public ConvertRecordDao createTaskRecordDAO() {
    // Same double-checked pattern, caching a ConvertRecordDaoImpl in convertRecordDao.
    if (this.convertRecordDao != null)
      return this.convertRecordDao; 
    synchronized (this) {
      if (this.convertRecordDao == null)
        this.convertRecordDao = new ConvertRecordDaoImpl(this); 
      return this.convertRecordDao;
    } 
  }
}

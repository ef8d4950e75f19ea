/*
 * Reads and writes TaskRecord rows through Room's adapter and query classes, and joins each task
 * with its DownloadRecord rows through a DownloadRecordDaoImpl built on the same database. Each
 * write runs in its own transaction and is committed only when the adapter call returns without
 * throwing. The task reads other than countTitle go through query, which maps the 15 columns by
 * name into TaskRecord; bindRecord writes them back in the fixed positions the insert and update
 * SQL expect. The two joining reads wrap the task read and the per-task child reads in one
 * transaction, so both tables are read in one state.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style implementation of ConvertRecordDao (table TaskRecord), written by hand in the shape
 * of ConvertRecordDaoImpl2.
 */
public final class ConvertRecordDaoImpl implements ConvertRecordDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<TaskRecord> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<TaskRecord> deleteAdapter;

    private final EntityDeletionOrUpdateAdapter<TaskRecord> updateAdapter;

    /**
     * Compiled once and reused by delete(int); each acquire there is paired with a release in
     * finally.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Loads the DownloadRecord rows whose rid equals a task's id, for getWithRecords and
     * getRecordGroups.
     */
    private final DownloadRecordDaoImpl recordDao;

    public ConvertRecordDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.recordDao = new DownloadRecordDaoImpl(__db);
        this.insertAdapter = new EntityInsertionAdapter<TaskRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a new record with id 0 gets its key
                // from the database, and insertAndReturnId reports that key.
                return "INSERT OR ABORT INTO `TaskRecord` (`id`,`thumbnail`,`url`,`pathName`,`title`,`size`,`duration`,`abr`,`headers`,`time`,`updateTime`,`state`,`type`,`spendTime`,`reported`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskRecord entity) {
                bindRecord(stmt, entity);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TaskRecord>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `TaskRecord` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskRecord entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TaskRecord>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `TaskRecord` SET `id` = ?,`thumbnail` = ?,`url` = ?,`pathName` = ?,`title` = ?,`size` = ?,`duration` = ?,`abr` = ?,`headers` = ?,`time` = ?,`updateTime` = ?,`state` = ?,`type` = ?,`spendTime` = ?,`reported` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskRecord entity) {
                bindRecord(stmt, entity);
                // Position 16 is the WHERE id; positions 1 to 15 are the SET list bindRecord
                // fills, so the row keeps its own id.
                stmt.bindLong(16, entity.getId());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM TaskRecord WHERE id = ?";
            }
        };
    }

    /**
     * Positions follow the column list shared by the INSERT and UPDATE: for example getFileName
     * goes to pathName (4), getLastOpenedTime to updateTime (11), getStatus to state (12) and
     * getQualityCode to reported (15); abr (8) is NULL when getBitrate is null.
     */
    private static void bindRecord(SupportSQLiteStatement stmt, TaskRecord entity) {
        stmt.bindLong(1, entity.getId());
        bindString(stmt, 2, entity.getThumbnailPath());
        bindString(stmt, 3, entity.getUrl());
        bindString(stmt, 4, entity.getFileName());
        bindString(stmt, 5, entity.getTitle());
        stmt.bindLong(6, entity.getSize());
        stmt.bindDouble(7, entity.getDuration());
        if (entity.getBitrate() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindDouble(8, entity.getBitrate());
        }
        bindString(stmt, 9, entity.getHeaders());
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getLastOpenedTime());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getType());
        stmt.bindLong(14, entity.getSpendTime());
        stmt.bindLong(15, entity.getQualityCode());
    }

    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * No TypeConverter classes are needed, since every column binds as a plain long, double or
     * string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(TaskRecord record) {
        // Fails fast when called inside a suspending transaction, which these blocking calls
        // cannot join.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Returns the new row id; if the insert aborts, the exception skips
            // setTransactionSuccessful and endTransaction rolls the transaction back.
            long _result = insertAdapter.insertAndReturnId(record);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(TaskRecord record) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The row is matched by id; an id with no row changes nothing and raises no error.
            updateAdapter.handle(record);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(TaskRecord record) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            deleteAdapter.handle(record);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(int id) {
        db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction opens and released in finally, so
        // it goes back even when execution throws.
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        _stmt.bindLong(1, id);
        db.beginTransaction();
        try {
            // Deleting an id that has no row affects zero rows without error.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public TaskRecord getById(int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord WHERE id = ?", 1);
        _statement.bindLong(1, id);
        // Returns the first matching row, or null when no row has this id; query closes the cursor
        // and releases the statement.
        List<TaskRecord> list = query(_statement);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public TaskWithRecords getWithRecords(int id) {
        // getById and the child read share this transaction, so the task and its DownloadRecord
        // rows come from one state of the database; the result is null when no task has this id.
        db.beginTransaction();
        try {
            TaskRecord record = getById(id);
            TaskWithRecords _result = record == null ? null : new TaskWithRecords(record, recordDao.getByRid(record.getId()));
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<TaskWithRecords> getRecordGroups() {
        db.beginTransaction();
        try {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord WHERE state != ?", 1);
            // The interface calls state 800 completed, so rows in any other state are returned.
            // One getByRid query runs per task, so the cost grows with the number of unfinished
            // tasks.
            _statement.bindLong(1, 800);
            List<TaskWithRecords> _result = new ArrayList<>();
            for (TaskRecord record : query(_statement)) {
                _result.add(new TaskWithRecords(record, recordDao.getByRid(record.getId())));
            }
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<TaskRecord> getRecords(int state) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord WHERE state = ?", 1);
        _statement.bindLong(1, state);
        return query(_statement);
    }

    @Override
    public List<TaskRecord> getRecentRecords(int state) {
        // Newest first by the time column, not by updateTime.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRecord WHERE state = ? ORDER BY time DESC", 1);
        _statement.bindLong(1, state);
        return query(_statement);
    }

    @Override
    public int countTitle(int id, String title) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM TaskRecord WHERE id != ? AND title = ?", 2);
        _statement.bindLong(1, id);
        // With a null title the WHERE compares title = NULL, which SQL never treats as true, so
        // the count is 0.
        if (title == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, title);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // COUNT(*) yields one row; the moveToFirst check still returns 0 for an empty cursor.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private List<TaskRecord> query(RoomSQLiteQuery _statement) {
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are looked up by name once, so the mapping holds whatever order
            // SELECT * returns; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPathName = CursorUtil.getColumnIndexOrThrow(_cursor, "pathName");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAbr = CursorUtil.getColumnIndexOrThrow(_cursor, "abr");
            final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSpendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "spendTime");
            final int _cursorIndexOfReported = CursorUtil.getColumnIndexOrThrow(_cursor, "reported");
            // getCount sizes the list up front, and the loop then adds one TaskRecord per row in
            // cursor order.
            final List<TaskRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Arguments follow TaskRecord's constructor order, matching bindRecord's
                // positions; thumbnail, pathName, abr and headers come back null when their column
                // is NULL.
                _result.add(new TaskRecord(
                        _cursor.getInt(_cursorIndexOfId),
                        _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail),
                        _cursor.getString(_cursorIndexOfUrl),
                        _cursor.isNull(_cursorIndexOfPathName) ? null : _cursor.getString(_cursorIndexOfPathName),
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getLong(_cursorIndexOfSize),
                        _cursor.getFloat(_cursorIndexOfDuration),
                        _cursor.isNull(_cursorIndexOfAbr) ? null : _cursor.getFloat(_cursorIndexOfAbr),
                        _cursor.isNull(_cursorIndexOfHeaders) ? null : _cursor.getString(_cursorIndexOfHeaders),
                        _cursor.getLong(_cursorIndexOfTime),
                        _cursor.getLong(_cursorIndexOfUpdateTime),
                        _cursor.getInt(_cursorIndexOfState),
                        _cursor.getInt(_cursorIndexOfType),
                        _cursor.getLong(_cursorIndexOfSpendTime),
                        _cursor.getInt(_cursorIndexOfReported)));
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even if mapping throws, and
            // the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }
}

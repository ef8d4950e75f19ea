/*
 * Stores the DownloadRecord rows tied to a task through their rid column, and reads back all rows
 * of one rid for ConvertRecordDaoImpl's joins. Writes go through Room adapters, each in its own
 * transaction that commits only when the adapter call returns without throwing. bindRecord fills
 * the five columns by position for both the insert and the update, and getByRid maps them back by
 * name.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style implementation of DownloadRecordDao (table DownloadRecord), written by hand in the
 * shape of ConvertRecordDaoImpl2.
 */
public final class DownloadRecordDaoImpl implements DownloadRecordDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<DownloadingRecord> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<DownloadingRecord> updateAdapter;

    public DownloadRecordDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter<DownloadingRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif maps a bound id of 0 to NULL so the database assigns the key, which
                // insert then returns.
                return "INSERT OR ABORT INTO `DownloadRecord` (`id`,`url`,`pathName`,`formatId`,`rid`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadingRecord entity) {
                bindRecord(stmt, entity);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownloadingRecord>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `DownloadRecord` SET `id` = ?,`url` = ?,`pathName` = ?,`formatId` = ?,`rid` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadingRecord entity) {
                bindRecord(stmt, entity);
                // Position 6 is the WHERE id that follows the five SET values, so the row keeps
                // its id.
                stmt.bindLong(6, entity.getId());
            }
        };
    }

    /**
     * Column positions: 1 id, 2 url, 3 pathName from getFormat, 4 formatId from getQuality (NULL
     * when that is null), 5 rid.
     */
    private static void bindRecord(SupportSQLiteStatement stmt, DownloadingRecord entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getUrl());
        stmt.bindString(3, entity.getFormat());
        if (entity.getQuality() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, entity.getQuality());
        }
        stmt.bindLong(5, entity.getRid());
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(DownloadingRecord record) {
        // Fails fast inside a suspending transaction; an aborted insert skips
        // setTransactionSuccessful, so endTransaction rolls back.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long _result = insertAdapter.insertAndReturnId(record);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(DownloadingRecord record) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // An id with no row updates nothing and raises no error.
            updateAdapter.handle(record);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<DownloadingRecord> getByRid(int rid) {
        // Returns an empty list when no row has this rid; the rows come in no stated order, since
        // the query has no ORDER BY.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadRecord WHERE rid = ?", 1);
        _statement.bindLong(1, rid);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Indices are looked up by name once, outside the loop, so column order does not
            // matter; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPathName = CursorUtil.getColumnIndexOrThrow(_cursor, "pathName");
            final int _cursorIndexOfFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "formatId");
            final int _cursorIndexOfRid = CursorUtil.getColumnIndexOrThrow(_cursor, "rid");
            final List<DownloadingRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // formatId is the only column checked for NULL on read, matching the one position
                // bindRecord may bind as NULL.
                _result.add(new DownloadingRecord(
                        _cursor.getInt(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfUrl),
                        _cursor.getString(_cursorIndexOfPathName),
                        _cursor.isNull(_cursorIndexOfFormatId) ? null : _cursor.getString(_cursorIndexOfFormatId),
                        _cursor.getInt(_cursorIndexOfRid)));
            }
            return _result;
        } finally {
            // Closed and released in finally, so the pooled query returns to Room even when
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}

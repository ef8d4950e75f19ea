/*
 * Room data access for ConvertRecord rows. Each read binds its arguments into a pooled query, maps
 * every cursor row column by column into a new ConvertRecord, and closes the cursor and releases
 * the query on every path. Each write runs an adapter inside its own transaction, which commits
 * only when the adapter returns normally, so a failing statement leaves the table unchanged. The
 * three adapters and four shared statements are all built once in the constructor against the same
 * RoomDatabase.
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

public final class ConvertRecordDaoImpl2 implements ConvertRecordDao2 {
    /**
     * Every method checks that it is not inside a suspending transaction on this database before
     * touching it; insert, delete and update also open their own transaction on it.
     */
    public final RoomDatabase db;

    /**
     * Backs insert(); its bind order must match the sixteen columns in its SQL.
     */
    public final EntityInsertionAdapter<ConvertRecord> insertAdapter;

    /**
     * Backs delete(); matches rows by id only.
     */
    public final EntityDeletionOrUpdateAdapter<ConvertRecord> deleteAdapter;

    /**
     * Backs update(); rewrites every column of the row whose id matches.
     */
    public final EntityDeletionOrUpdateAdapter<ConvertRecord> updateAdapter;

    /**
     * Each shared statement wraps one fixed SQL text; a SharedSQLiteStatement keeps its compiled
     * statement for reuse instead of compiling it on every use.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement deleteByIdStatement;

    public final SharedSQLiteStatement updateStateStatement;

    public final SharedSQLiteStatement updateStateByStateStatement;

    public ConvertRecordDaoImpl2(RoomDatabase __db) {
        this.db = __db;
        // Runs one INSERT per entity; insert() wraps it in a transaction.
        this.insertAdapter = new EntityInsertionAdapter<ConvertRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new record with id 0 receives a
                // database-assigned id when id is the integer primary key. OR ABORT makes a
                // constraint conflict throw and undo this statement.
                return "INSERT OR ABORT INTO `ConvertRecord` (`id`,`state`,`title`,`thumbnail`,`duration`,`mine`,`format`,`resolution`,`videoEncoder`,`audioEncoder`,`frameRate`,`audioBitrate`,`input`,`output`,`updateTime`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConvertRecord entity) {
                // Positions 1 to 16 follow the column list in the SQL above; moving a column means
                // moving its bind too.
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getState());
                // Nullable text columns bind SQL NULL explicitly, since bindString does not take a
                // null value.
                if (entity.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getTitle());
                }
                if (entity.getThumbnail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getThumbnail());
                }
                stmt.bindLong(5, entity.getDuration());
                stmt.bindLong(6, entity.getMine());
                stmt.bindLong(7, entity.getFormat());
                stmt.bindLong(8, entity.getResolution());
                stmt.bindLong(9, entity.getVideoEncoder());
                stmt.bindLong(10, entity.getAudioEncoder());
                stmt.bindLong(11, entity.getFrameRate());
                stmt.bindLong(12, entity.getAudioBitrate());
                if (entity.getInput() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getInput());
                }
                if (entity.getOutput() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getOutput());
                }
                // Timestamps are read back as longs, unlike the int columns before them.
                stmt.bindLong(15, entity.getUpdateTime());
                stmt.bindLong(16, entity.getCreateTime());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ConvertRecord>(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound, so the other fields of the passed record play no part in
                // which row is removed.
                return "DELETE FROM `ConvertRecord` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConvertRecord entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConvertRecord>(__db) {
            @Override
            public String createQuery() {
                // Sets all sixteen columns, id included, on the row matching the WHERE id; a
                // record whose id has no row changes nothing.
                return "UPDATE OR ABORT `ConvertRecord` SET `id` = ?,`state` = ?,`title` = ?,`thumbnail` = ?,`duration` = ?,`mine` = ?,`format` = ?,`resolution` = ?,`videoEncoder` = ?,`audioEncoder` = ?,`frameRate` = ?,`audioBitrate` = ?,`input` = ?,`output` = ?,`updateTime` = ?,`createTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConvertRecord entity) {
                // Same sixteen bindings as the insert adapter, in the same order.
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getState());
                if (entity.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getTitle());
                }
                if (entity.getThumbnail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getThumbnail());
                }
                stmt.bindLong(5, entity.getDuration());
                stmt.bindLong(6, entity.getMine());
                stmt.bindLong(7, entity.getFormat());
                stmt.bindLong(8, entity.getResolution());
                stmt.bindLong(9, entity.getVideoEncoder());
                stmt.bindLong(10, entity.getAudioEncoder());
                stmt.bindLong(11, entity.getFrameRate());
                stmt.bindLong(12, entity.getAudioBitrate());
                if (entity.getInput() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getInput());
                }
                if (entity.getOutput() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getOutput());
                }
                stmt.bindLong(15, entity.getUpdateTime());
                stmt.bindLong(16, entity.getCreateTime());
                // Parameter 17 feeds the WHERE clause; it is the same id as parameter 1, so the
                // matched row keeps its key.
                stmt.bindLong(17, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears the whole table; takes no parameters.
                final String _query = "DELETE FROM ConvertRecord";
                return _query;
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Single parameter: the id of the row to remove.
                final String _query = "DELETE FROM ConvertRecord WHERE id = ?";
                return _query;
            }
        };
        this.updateStateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new state, parameter 2 the id of the row to change.
                final String _query = "UPDATE ConvertRecord SET state=? WHERE id = ?";
                return _query;
            }
        };
        this.updateStateByStateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Moves every row in one state to another: with parameters 0 and 2, all rows whose
                // state is 2 get state 0.
                final String _query = "UPDATE ConvertRecord SET state=? WHERE state = ?";
                return _query;
            }
        };
    }

    /**
     * Empty because every column maps to an int, long or String, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns 1 if some other record, meaning one with a different id, already has this exact
     * title, else 0. For id 5 and title "clip", a row with id 7 titled "clip" gives 1, while a
     * match only on row 5 gives 0.
     */
    @Override
    public int countOtherWithTitle(int id, String title) {
        // SELECT 1 with LIMIT 1 stops at the first match, so the result is never more than 1 and
        // is not a real count.
        final String _sql = "SELECT 1 FROM ConvertRecord WHERE id != ? and title = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Argument 1 excludes the record itself, so editing a record without renaming it finds no
        // conflict.
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        // A null title binds NULL, and title = NULL is never true in SQL, so a null title always
        // yields 0.
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        // Room's guard that this blocking query is not run inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        // The cursor is used as returned, with no copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
            // No row means no other record has the title.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Runs on every path; the released query goes back to Room's pool, so it must not be
            // used after this.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ConvertRecord> getByState(int state) {
        final String _sql = "SELECT * FROM ConvertRecord WHERE state = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // state is compared exactly; the result has one entry per matching row.
        _statement.bindLong(_argIndex, state);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column indexes are looked up once before the loop; a missing column throws instead
            // of reading a wrong index.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfVideoEncoder = CursorUtil.getColumnIndexOrThrow(_cursor, "videoEncoder");
            final int _cursorIndexOfAudioEncoder = CursorUtil.getColumnIndexOrThrow(_cursor, "audioEncoder");
            final int _cursorIndexOfFrameRate = CursorUtil.getColumnIndexOrThrow(_cursor, "frameRate");
            final int _cursorIndexOfAudioBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "audioBitrate");
            final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
            final int _cursorIndexOfOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "output");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            // Sized to the row count so the list does not grow while filling.
            final List<ConvertRecord> _result = new ArrayList<ConvertRecord>(_cursor.getCount());
            // moveToNext starts before the first row, so each row is visited once, and an empty
            // result skips the loop.
            while (_cursor.moveToNext()) {
                final ConvertRecord _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                // Nullable text columns are checked first so that a SQL NULL becomes a Java null.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                final int _tmpMine;
                _tmpMine = _cursor.getInt(_cursorIndexOfMine);
                final int _tmpFormat;
                _tmpFormat = _cursor.getInt(_cursorIndexOfFormat);
                final int _tmpResolution;
                _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
                final int _tmpVideoEncoder;
                _tmpVideoEncoder = _cursor.getInt(_cursorIndexOfVideoEncoder);
                final int _tmpAudioEncoder;
                _tmpAudioEncoder = _cursor.getInt(_cursorIndexOfAudioEncoder);
                final int _tmpFrameRate;
                _tmpFrameRate = _cursor.getInt(_cursorIndexOfFrameRate);
                final int _tmpAudioBitrate;
                _tmpAudioBitrate = _cursor.getInt(_cursorIndexOfAudioBitrate);
                final String _tmpInput;
                if (_cursor.isNull(_cursorIndexOfInput)) {
                    _tmpInput = null;
                } else {
                    _tmpInput = _cursor.getString(_cursorIndexOfInput);
                }
                final String _tmpOutput;
                if (_cursor.isNull(_cursorIndexOfOutput)) {
                    _tmpOutput = null;
                } else {
                    _tmpOutput = _cursor.getString(_cursorIndexOfOutput);
                }
                // updateTime and createTime are read as longs; all other numeric columns are read
                // as ints.
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                // Argument order must match the ConvertRecord constructor; swapping two int
                // columns would still compile but mix up the values.
                _item = new ConvertRecord(_tmpId,_tmpState,_tmpTitle,_tmpThumbnail,_tmpDuration,_tmpMine,_tmpFormat,_tmpResolution,_tmpVideoEncoder,_tmpAudioEncoder,_tmpFrameRate,_tmpAudioBitrate,_tmpInput,_tmpOutput,_tmpUpdateTime,_tmpCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed on every path, including when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(ConvertRecord item) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // For a record with id 0, the returned row id is the one the database assigned under
            // the nullif rule in the insert SQL.
            long _result = insertAdapter.insertAndReturnId(item);
            // Reached only if the insert did not throw; otherwise endTransaction rolls the insert
            // back and the exception propagates.
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(ConvertRecord record) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            deleteAdapter.handle(record);
            // Skipped when handle throws, so the transaction is rolled back in finally.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(ConvertRecord record) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handle binds the record and runs the UPDATE once; the count of changed rows it
            // yields is not returned.
            updateAdapter.handle(record);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<ConvertRecord> getByStateOrdered(int state) {
        final String _sql = "SELECT * FROM ConvertRecord WHERE state = ? ORDER BY createTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, state);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfVideoEncoder = CursorUtil.getColumnIndexOrThrow(_cursor, "videoEncoder");
            final int _cursorIndexOfAudioEncoder = CursorUtil.getColumnIndexOrThrow(_cursor, "audioEncoder");
            final int _cursorIndexOfFrameRate = CursorUtil.getColumnIndexOrThrow(_cursor, "frameRate");
            final int _cursorIndexOfAudioBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "audioBitrate");
            final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
            final int _cursorIndexOfOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "output");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ConvertRecord> _result = new ArrayList<ConvertRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ConvertRecord _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                final int _tmpMine;
                _tmpMine = _cursor.getInt(_cursorIndexOfMine);
                final int _tmpFormat;
                _tmpFormat = _cursor.getInt(_cursorIndexOfFormat);
                final int _tmpResolution;
                _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
                final int _tmpVideoEncoder;
                _tmpVideoEncoder = _cursor.getInt(_cursorIndexOfVideoEncoder);
                final int _tmpAudioEncoder;
                _tmpAudioEncoder = _cursor.getInt(_cursorIndexOfAudioEncoder);
                final int _tmpFrameRate;
                _tmpFrameRate = _cursor.getInt(_cursorIndexOfFrameRate);
                final int _tmpAudioBitrate;
                _tmpAudioBitrate = _cursor.getInt(_cursorIndexOfAudioBitrate);
                final String _tmpInput;
                if (_cursor.isNull(_cursorIndexOfInput)) {
                    _tmpInput = null;
                } else {
                    _tmpInput = _cursor.getString(_cursorIndexOfInput);
                }
                final String _tmpOutput;
                if (_cursor.isNull(_cursorIndexOfOutput)) {
                    _tmpOutput = null;
                } else {
                    _tmpOutput = _cursor.getString(_cursorIndexOfOutput);
                }
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item = new ConvertRecord(_tmpId,_tmpState,_tmpTitle,_tmpThumbnail,_tmpDuration,_tmpMine,_tmpFormat,_tmpResolution,_tmpVideoEncoder,_tmpAudioEncoder,_tmpFrameRate,_tmpAudioBitrate,_tmpInput,_tmpOutput,_tmpUpdateTime,_tmpCreateTime);
                _result.add(_item);
            }
            // An empty cursor yields an empty list, never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

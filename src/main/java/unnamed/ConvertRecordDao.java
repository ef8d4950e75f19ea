package unnamed;

import java.util.List;

/**
 * DAO of table TaskRecord (DownloadRecordDB.createTaskRecordDAO; Kotlin also calls it
 * TaskRecordDAO), implemented by ConvertRecordDaoImpl.
 */
public interface ConvertRecordDao {
    long insert(TaskRecord record);

    void update(TaskRecord record);

    void delete(TaskRecord record);

    void delete(int id);

    TaskRecord getById(int id);

    TaskWithRecords getWithRecords(int id);

    /** Task rows not yet completed (state other than 800), each with its DownloadRecord rows. */
    List<TaskWithRecords> getRecordGroups();

    /** Rows in the given state. */
    List<TaskRecord> getRecords(int state);

    /** Rows in the given state, the latest first. */
    List<TaskRecord> getRecentRecords(int state);

    /** How many other rows carry this title. */
    int countTitle(int id, String title);
}

package unnamed;

import java.util.List;

/**
 * DAO of table ConvertRecord (DownloadRecordDB.downloadRecordDAO), implemented by
 * ConvertRecordDaoImpl2.
 */
public interface ConvertRecordDao2 {
    int countOtherWithTitle(int id, String title);

    List<ConvertRecord> getByState(int state);

    List<ConvertRecord> getByStateOrdered(int state);

    // The converted list: records in the given state, newest first.
    default List<ConvertRecord> getCompleted(int state) {
        return getByStateOrdered(state);
    }

    default List<ConvertRecord> getLatest(int state) {
        return getByStateOrdered(state);
    }

    long insert(ConvertRecord item);

    void delete(ConvertRecord record);

    void update(ConvertRecord record);
}

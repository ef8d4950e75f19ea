package unnamed;

import java.util.List;

/**
 * DAO of table DownloadRecord (DownloadRecordDB.downloadingRecordDAO), implemented by
 * DownloadRecordDaoImpl.
 */
public interface DownloadRecordDao {
    long insert(DownloadingRecord record);

    void update(DownloadingRecord record);

    List<DownloadingRecord> getByRid(int rid);
}

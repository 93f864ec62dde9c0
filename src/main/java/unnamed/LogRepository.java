/*
 * Abstract store of log records of type T, with no storage of its own. Records are added and
 * completed, read back unsent in batches up to a limit, marked sent, then deleted.
 */
package unnamed;

import java.util.List;

/**
 * Storage of download logs, read and written by LogEventRecorder and LogUploadTask.
 */
public abstract class LogRepository<T> {

    public abstract void insert(T record);

    public abstract void insertAll(List<T> records);

    public abstract T findLatest(String itemId, int type);

    public abstract void markComplete(T record);

    public abstract List<T> getAllLogs();

    public abstract List<T> getUnsent(int limit);

    public abstract void markSent(List<T> records);

    public abstract void deleteSent();

    public abstract boolean isDuplicate(String itemId);
}

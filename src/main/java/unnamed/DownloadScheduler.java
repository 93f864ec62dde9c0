/*
 * Turns a DownloadRequest into a DownloadTask through DownloadTaskFactory and submits it, with the
 * caller's callback, to its own DownloadExecutor. The cache and StorageManager passed to the
 * constructor are shared by every task it creates. When the factory returns no task, nothing is
 * queued and the callback receives error code -2.
 */
package unnamed;

public class DownloadScheduler {

    public interface DownloadCallback {
        void onError(String contentId, int errorCode);
    }
    /**
     * A plain parameter bundle for one download. Its fields are public and mutable, and the tasks
     * read them through the getters.
     */
    public static class DownloadRequest {
        public String contentId;
        public String url;
        public int storageType;
        public int networkType;
        public int priority;
        public boolean overwrite;
        public int downloadMode;

        public DownloadRequest(String contentId, String url, int storageType, int networkType, int priority,
                               boolean overwrite, int downloadMode) {
            this.contentId = contentId;
            this.url = url;
            this.storageType = storageType;
            this.networkType = networkType;
            this.priority = priority;
            this.overwrite = overwrite;
            this.downloadMode = downloadMode;
        }

        public int getStorageType() {
            return storageType;
        }

        public String getContentId() {
            return contentId;
        }

        public boolean isOverwrite() {
            return overwrite;
        }

        public int getDownloadMode() {
            return downloadMode;
        }

        public String getUrl() {
            return url;
        }

        public int getPriority() {
            return priority;
        }

        public int getNetworkType() {
            return networkType;
        }
    }

    /**
     * Each scheduler owns its own executor, so cancelDownload can only reach tasks submitted
     * through this instance.
     */
    public DownloadExecutor queue;
    public CacheManager<CacheEntry, DownloadItem2> cache;
    public StorageManager config;

    public DownloadScheduler(CacheManager<CacheEntry, DownloadItem2> cache, StorageManager storageManager) {
        this.queue = new DownloadExecutor();
        this.cache = cache;
        this.config = storageManager;
    }

    public void startDownload(DownloadRequest request, DownloadCallback callback) {
            DownloadTask task = DownloadTaskFactory.createTask(cache, config, request);
            if (task != null) {
                queue.submit(task, callback);
            } else {
                // With a null callback, a request the factory could not turn into a task fails
                // without any notice.
                if (callback != null) {
                    callback.onError(request.getContentId(), -2);
                }
            }
    }

    /**
     * Delegates to the executor, so the id must match the one the executor keeps for the task.
     */
    public void cancelDownload(String taskId) {
        queue.cancel(taskId);
    }
}

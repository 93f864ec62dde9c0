/*
 * Runs download tasks on a small thread pool and keeps at most one runnable per content id.
 * Submitting an id that is already tracked cancels the earlier task first. Every run reports its
 * final status through the listener's onError, success or not.
 */
package unnamed;

import com.cyvobex.boltplay.downloader.error.DownloadError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutor {

    /**
     * Static, so every DownloadExecutor instance's pool pulls from this one queue.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public Map<String, DownloadRunnable> runningTasks = new HashMap<String, DownloadRunnable>();
    /**
     * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never grows past the 1 core
     * thread, because it only adds threads when the queue rejects work. Idle threads above core
     * would be kept alive for 120 s.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 2 * 60, keepAliveUnit,
            workQueue);

    public void cancel(String contentId) {
        DownloadRunnable runnable = runningTasks.get(contentId);
        if (runnable != null) {
            runnable.cancel();
            // Entries are removed only here; a task that finished normally stays in the map until
            // its id is cancelled or submitted again.
            runningTasks.remove(contentId);
        }
    }

    public void submit(DownloadTask task, DownloadScheduler.DownloadCallback listener) {
        // Cancels any earlier task for the same id before the map entry is overwritten.
        cancel(task.getId());
        DownloadRunnable runnable = new DownloadRunnable(task, listener);
        runningTasks.put(task.getId(), runnable);
        executor.submit(runnable);
    }

    public static class DownloadRunnable implements Runnable {

        public DownloadTask task;

        public DownloadScheduler.DownloadCallback listener;

        public DownloadRunnable(DownloadTask task, DownloadScheduler.DownloadCallback downloadCallback) {
            this.task = task;
            this.listener = downloadCallback;
        }

        public void cancel() {
            task.cancel();
        }

        @Override
        public void run() {
            // Final status: the task's own result; 2 if it threw DownloadError; 0 for any other
            // exception.
            int status = 0;
            try {
                status = task.execute();
            } catch (DownloadError error) {
                status = 2;
            } catch (Exception ignore) {
            }
            // Called on every outcome, with the status telling callers what happened.
            listener.onError(task.getId(), status);
        }
    }
}

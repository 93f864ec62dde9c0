/*
 * Keeps a queue of network tasks, runs the ones that are due, retries failures with growing delays
 * and sets an alarm for the next due time. Each schedule method adds a task and then calls
 * runDueTasks. handleTaskResult acts on a task's result code and saves the whole queue back to the
 * ItemStore. The delay for connectivity retries is static, so every instance shares it.
 */
package unnamed;

import android.content.Context;

import com.cyvobex.boltplay.events.Event;
import com.cyvobex.boltplay.events.EventBus;
import com.cyvobex.boltplay.logging.Logger;
import com.cyvobex.boltplay.tasksexecutor.queue.TaskList;
import com.cyvobex.boltplay.tasksexecutor.queue.jobs.FetchDownloadTasksTask;
import com.cyvobex.boltplay.tasksexecutor.queue.jobs.LogUploadTask;
import com.cyvobex.boltplay.tasksexecutor.queue.jobs.OAuthTokenTask;
import com.cyvobex.boltplay.tasksexecutor.queue.jobs.PushedContentTask;
import com.cyvobex.boltplay.tasksexecutor.queue.jobs.SessionRefreshTask;
import com.cyvobex.boltplay.tasksexecutor.queue.jobs.UserPushTokenUpdateTask;
import com.cyvobex.boltplay.tasksexecutor.queue.jobs.UserRegisterTask;
import com.cyvobex.boltplay.tasksexecutor.task.Task;
import com.cyvobex.boltplay.utils.receivers.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;

public class TasksManager {
    /**
     * Seconds before the next alarm after a connectivity failure; it starts at 300 and
     * resetRetryDelay sets it back.
     */
    public static int retryDelaySeconds = 300;
    public Context context;
    public ItemStore<Task> taskStore;
    public TaskList taskQueue;

    public TasksManager(Context context2, ItemStore<Task> taskStore2) {
        this.context = context2.getApplicationContext();
        this.taskStore = taskStore2;
        // Without a store the queue starts empty; saved tasks are loaded only when a store is
        // given.
        if (taskStore2 != null) {
            this.taskQueue = new TaskList(this.taskStore.getAll());
        }
        if (this.taskQueue == null) {
            this.taskQueue = new TaskList();
        }
    }

    public static void markFirstRunDone(Context context2) {
        SharedPrefs.putBooleanPref(context2, "com.cyvobex.boltplay.tasksexecutor.tasks_manager.first_run", false);
    }

    public static boolean isFirstRun(Context context2) {
        return SharedPrefs.getBooleanPref(context2, "com.cyvobex.boltplay.tasksexecutor.tasks_manager.first_run", true);
    }

    public void onAppStarted() {
        // The first-run flag defaults to true, so the register task is queued once and the flag is
        // cleared right after.
        if (isFirstRun(this.context)) {
            this.taskQueue.add(UserRegisterTask.create("register_task", Calendar.getInstance().getTime()));
            markFirstRunDone(this.context);
        }
        scheduleCleaning();
        runDueTasks();
    }

    public void start() {
        scheduleCleaning();
        runDueTasks();
    }

    public final void scheduleCleaning() {
        this.taskQueue.add(SessionRefreshTask.create("cleaning_task"));
    }

    public void resetRetryDelay() {
        retryDelaySeconds = 300;
        scheduleCleaning();
        runDueTasks();
    }

    public void schedulePushedTask() {
        this.taskQueue.add(PushedContentTask.create("get_pushed_task", Calendar.getInstance().getTime()));
        runDueTasks();
    }

    public void scheduleDownloads() {
        this.taskQueue.addOrMoveToEnd(FetchDownloadTasksTask.create("get_downloads_task", Calendar.getInstance().getTime()));
        runDueTasks();
    }

    public void scheduleSavePushToken() {
        this.taskQueue.add(UserPushTokenUpdateTask.create("save_push_token_task", Calendar.getInstance().getTime()));
        runDueTasks();
    }

    public void scheduleSendLog() {
        this.taskQueue.add(LogUploadTask.create("send_log_task", Calendar.getInstance().getTime()));
        runDueTasks();
    }

    public final void runDueTasks() {
        if (this.taskQueue.isEmpty()) {
            return;
        }
        Date now = Calendar.getInstance().getTime();
        // Walks from the last index down, so a task removed during handleTaskResult does not shift
        // the tasks still to be visited. A task runs only when canRunAlongside allows it and its
        // date is now or earlier.
        for (int i = this.taskQueue.size() - 1; i >= 0; i--) {
            Task currentTask = this.taskQueue.get(i);
            if (currentTask.canRunAlongside(this.taskQueue) && !now.before(currentTask.getDate())) {
                int status = currentTask.checkConnectivity(this.context);
                // On a failed connectivity check with the network up, an alarm is set and the
                // whole pass stops. With the network down, only this task is skipped and the loop
                // moves on.
                if (status != Task.Status.connected
                        && status != Task.Status.pending) {
                    if (NetworkUtils.isNetworkAvailable(this.context)) {
                        // Retry later, doubling the delay until it reaches an hour
                        AlarmReceiver.scheduleTasksManagerAlarm(this.context, retryDelaySeconds * 1000);
                        // The delays run 300, 600, 1200 and 2400 seconds, then 4800, which then
                        // stays because it is no longer below 3600.
                        if (retryDelaySeconds < 3600) {
                            retryDelaySeconds *= 2;
                        }
                        return;
                    }
                } else {
                    handleTaskResult(currentTask);
                }
            }
        }
        if (this.taskQueue.isEmpty()) {
            return;
        }
        // Finds the earliest date not yet past, counting one equal to now. If every task is past,
        // the minimum stays Long.MAX_VALUE and the alarm delay is that value minus the current
        // time.
        long earliestDueTaskTime = Long.MAX_VALUE;
        for (Task task : this.taskQueue) {
            if (now.after(task.getDate())) {
                continue;
            }
            earliestDueTaskTime = Math.min(earliestDueTaskTime, task.getDate().getTime());
        }
        // now was read before the tasks ran, while this uses the current time, so time spent
        // running tasks shortens the delay.
        long delay = earliestDueTaskTime - Calendar.getInstance().getTimeInMillis();
        AlarmReceiver.scheduleTasksManagerAlarm(this.context, delay);
    }

    public final void handleTaskResult(Task task) {
        int code = task.execute(context);
        // Code 0 and any unlisted code reschedule the task. Code 200 is success: a retryable task
        // gets onFinish and stays queued, any other task is removed, and both are stopped.
        switch (code) {
            case 0:
                rescheduleTask(task);
                break;
            case 200:
                if (task.isRetryable()) {
                    task.onFinish();
                } else {
                    taskQueue.remove(task);
                }
                task.stop(context);
                break;
            // Code 440 runs a register task synchronously, then retries this task later.
            case 440:
                UserRegisterTask.create("register_task", Calendar.getInstance().getTime()).execute(context);
                rescheduleTask(task);
                break;
            // Code 400 reports an authorization error on the event bus, requests a new OAuth token
            // and retries later; 401 does the same without the report.
            case 400:
                Logger.error("Error in authenticating your account. Please double check you owner id and key, or contact the bolt-play support");
                EventBus.getInstance().publish(new Event(Event.EventType.authorizationError, "Error in authenticating your account. Please double check you owner id and key, or contact the bolt-play support", null));
                OAuthTokenTask.create("oauth_task").execute(context);
                rescheduleTask(task);
                break;
            case 401:
                OAuthTokenTask.create("oauth_task").execute(context);
                rescheduleTask(task);
                break;
            default:
                rescheduleTask(task);
                break;
        }
        // Saves the whole queue after every outcome, so the store matches the in-memory list.
        this.taskStore.insertAll(this.taskQueue);
    }

    /**
     * Attempts are counted up before the check. The delay is 300 times attempts squared, in
     * seconds, capped at 3600: 300 after the first failure, 1200 after the second, 2700 after the
     * third, then 3600. Once the maximum is reached the task is removed instead.
     */
    public final void rescheduleTask(Task task) {
        task.start(this.context);
        task.incrementAttempts();
        if (!task.hasReachedMaxAttempts()) {
            int delay = 300 * task.getAttempts() * task.getAttempts();
            if (delay > 3600) {
                delay = 3600;
            }
            Calendar nextDate = Calendar.getInstance();
            // Field 13 is Calendar.SECOND, so the delay is added in seconds.
            nextDate.add(13, delay);
            task.setDate(nextDate.getTime());
            return;
        }
        this.taskQueue.remove(task);
    }
}

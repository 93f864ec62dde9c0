/*
 * Local maintenance task that runs cache cleanup and then history trimming on the app settings,
 * always returning 200. It makes no server call and skips the authorization step, and each finish
 * moves its date 720 minutes ahead.
 */
package com.cyvobex.boltplay.tasksexecutor.queue.jobs;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import com.cyvobex.boltplay.tasksexecutor.task.Task;

import unnamed.AppContainer;
import unnamed.CacheManager2;

public class SessionRefreshTask extends Task {
    public SessionRefreshTask(String name, boolean canConflict, Date date, int maxRetryCount) {
        super(name, canConflict, date, maxRetryCount);
    }

    public static Task create(String name) {
        SessionRefreshTask t = new SessionRefreshTask(name, true, Calendar.getInstance().getTime(),
                20);
        // Calling onFinish here replaces the current date with one 12 hours later, so the first
        // run happens half a day after creation.
        t.onFinish();
        return t;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 720);
        calendar.set(Calendar.SECOND, 0);
        setDate(calendar.getTime());
    }

    @Override
    public int checkConnectivity(Context ctx) {
        return Status.pending;
    }

    @Override
    public void start(Context ctx) {
    }

    @Override
    public void stop(Context ctx) {
    }

    @Override
    public int execute(Context ctx) {

        CacheManager2.cleanup(AppContainer.getInstance(ctx).getSettings());
        CacheManager2.trimHistory(AppContainer.getInstance(ctx).getSettings());

        return 200;
    }
}

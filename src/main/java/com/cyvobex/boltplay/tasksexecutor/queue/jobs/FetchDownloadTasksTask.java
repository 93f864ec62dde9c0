/*
 * Authorized task that fetches this device's download task list with a GET and lets
 * DownloadJsonParser schedule work from the response. After each finish it moves its own date
 * twelve hours ahead, so it keeps recurring.
 */
package com.cyvobex.boltplay.tasksexecutor.queue.jobs;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.cyvobex.boltplay.tasksexecutor.task.AuthorizedTask;
import com.cyvobex.boltplay.tasksexecutor.task.Task;
import com.cyvobex.boltplay.tasksexecutor.util.Utils;

import unnamed.DownloadJsonParser;
import unnamed.ServerSyncClient;

public class FetchDownloadTasksTask extends AuthorizedTask {
    public FetchDownloadTasksTask(String name, boolean canConflict, Date date, int maxRetryCount) {
        super(name, canConflict, date, maxRetryCount);
        conflictingTypes.add(UserRegisterTask.class);
    }

    /**
     * Built with canConflict set to true and up to 20 retries.
     */
    public static Task create(String name, Date date) {
        return new FetchDownloadTasksTask(name, true, date,
                20);
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // The next run is 720 minutes (12 hours) ahead, with seconds zeroed and milliseconds left
        // unchanged. For example, a finish at 09:15:42 moves the date to 21:15:00 the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 720);
        calendar.set(Calendar.SECOND, 0);
        setDate(calendar.getTime());
    }

    @Override
    public void start(Context ctx) {
    }

    @Override
    public void stop(Context ctx) {
    }

    @Override
    public int execute(Context ctx) {
        // The AuthorizedTask check runs first. Any non-200 result from it is passed back unchanged,
        // and no request is made.
        int result = super.execute(ctx);
        if(result != 200) {
            return result;
        }

        final String path = String.format(Locale.ENGLISH,
                "bolt_play/v2/user/%s/download_tasks", Utils.getAndroidId(ctx));
        ServerSyncClient connexion = new ServerSyncClient();
        // The fields parameter asks for the fields that DownloadJsonParser says it needs.
        result = connexion.send(ctx,
                path,
                "GET",

                Arrays.asList(
                        new ServerSyncClient.NameValue("fields", DownloadJsonParser.requiredFields())
                )
                );

        if (result == 200) {
            // Whatever scheduleFromJson returns becomes the task result in place of the HTTP 200.
            return DownloadJsonParser.scheduleFromJson(ctx, connexion.getLastResponse());
        }
        return result;
    }
}

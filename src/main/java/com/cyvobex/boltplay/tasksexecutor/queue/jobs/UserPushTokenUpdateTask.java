/*
 * Authorized task that PUTs the push registration ID, a fixed "Android_Phone" client label and the
 * device info to this device's user record. It returns the HTTP result as it is, without reading
 * the response body.
 */
package com.cyvobex.boltplay.tasksexecutor.queue.jobs;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import com.cyvobex.boltplay.tasksexecutor.task.AuthorizedTask;
import com.cyvobex.boltplay.tasksexecutor.task.Task;
import com.cyvobex.boltplay.tasksexecutor.util.Utils;

import unnamed.PushMessagesHandler;
import unnamed.ServerSyncClient;

public class UserPushTokenUpdateTask extends AuthorizedTask {
    public UserPushTokenUpdateTask(String name, boolean canConflict, Date date, int maxRetryCount) {
        super(name, canConflict, date, maxRetryCount);
        conflictingTypes.add(UserRegisterTask.class);
    }

    public static Task create(String name, Date date) {
        return new UserPushTokenUpdateTask(name, false, date,
                20);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void start(Context ctx) {
    }

    @Override
    public void stop(Context ctx) {
    }

    @Override
    public int execute(Context ctx) {
        int result = super.execute(ctx);
        if(result != 200) {
            return result;
        }

        // The device_info value comes from this same client instance, built before the request is
        // sent.
        ServerSyncClient connexion = new ServerSyncClient();
        result = connexion.send(ctx,
                String.format(Locale.ENGLISH, "bolt_play/v2/user/%s",
                        Utils.getAndroidId(ctx)),
                "PUT",
                Arrays.asList(
                        new ServerSyncClient.NameValue("push_token",
                                PushMessagesHandler.getGcmRegistrationId(ctx)),
                        new ServerSyncClient.NameValue("client", "Android_Phone"),
                        new ServerSyncClient.NameValue("device_info", connexion.deviceInfo().toString())
                    )
        );

        // A non-200 here is passed straight back, so the task's retry count (20 from create)
        // decides whether it runs again.
        return result;
    }
}

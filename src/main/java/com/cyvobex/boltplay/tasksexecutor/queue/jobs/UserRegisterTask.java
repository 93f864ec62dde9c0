/*
 * Authorized task that registers the device with a POST carrying its Android ID, client label and
 * device info. On a 200 it reads "new_user" from the response and saves the result as a boolean
 * preference. The other jobs here list this class as a conflicting type, while this one adds none.
 */
package com.cyvobex.boltplay.tasksexecutor.queue.jobs;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

import com.cyvobex.boltplay.tasksexecutor.task.AuthorizedTask;
import com.cyvobex.boltplay.tasksexecutor.task.Task;
import com.cyvobex.boltplay.tasksexecutor.util.Utils;

import unnamed.ServerSyncClient;
import unnamed.SharedPrefs;

public class UserRegisterTask extends AuthorizedTask {
    public UserRegisterTask(String name, boolean canConflict, Date date, int maxRetryCount) {
        super(name, canConflict, date, maxRetryCount);
    }

    public static Task create(String name, Date date) {
        // The retry count is one less than Integer.MAX_VALUE, far above the 20 that the other jobs
        // use.
        return new UserRegisterTask(name, false, date, 2147483646);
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

    public static void saveNewUserFlag(Context ctx, boolean value) {
        SharedPrefs.putBooleanPref(ctx, "com.cyvobex.boltplay.is_new_sdk_device_key", value);
    }

    @Override
    public int execute(Context ctx) {
        int result = super.execute(ctx);
        if(result != 200) {
            return result;
        }

        ServerSyncClient connexion = new ServerSyncClient();
        result = connexion.send(ctx,
                "bolt_play/v2/user",
                "POST",
                Arrays.asList(
                        new ServerSyncClient.NameValue("device_id", Utils.getAndroidId(ctx)),
                        new ServerSyncClient.NameValue("client", "Android_Phone"),
                        new ServerSyncClient.NameValue("device_info", connexion.deviceInfo().toString())
                )
        );

        if(result == 200) {
            return parseRegistration(ctx, connexion);
        }
        return result;
    }

    /**
     * Once reached, this always returns 200. The flag is true only when "new_user" is present and
     * equals 1, so {"new_user":0} stores false. A body that is not JSON throws, and the catch then
     * stores false.
     */
    public int parseRegistration(Context ctx, ServerSyncClient connexion) {
        try{
            JSONObject userJson = new JSONObject(connexion.getLastResponse());
            saveNewUserFlag(ctx, userJson.has("new_user")
                    && userJson.getInt("new_user") == 1);
        } catch(Exception e) {
            saveNewUserFlag(ctx, false);
        }
        return 200;
    }
}

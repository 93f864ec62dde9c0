/*
 * Authorized task that sends the stored push extras for "get_pushed_content", together with the
 * device ID, by POST. On success it clears those extras and passes the response to the file
 * cache's lookupPushState. When no extras are stored, it returns 200 without making any request.
 */
package com.cyvobex.boltplay.tasksexecutor.queue.jobs;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.cyvobex.boltplay.tasksexecutor.task.AuthorizedTask;
import com.cyvobex.boltplay.tasksexecutor.task.Task;
import com.cyvobex.boltplay.tasksexecutor.util.Utils;

import unnamed.AppContainer;
import unnamed.PushMessagesHandler;
import unnamed.ServerSyncClient;

public class PushedContentTask extends AuthorizedTask {
    public PushedContentTask(String name, boolean canConflict, Date date, int maxRetryCount) {
        super(name, canConflict, date, maxRetryCount);
        conflictingTypes.add(UserRegisterTask.class);
    }

    public static Task create(String name, Date date) {
        return new PushedContentTask(name, false, date,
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

        List<ServerSyncClient.NameValue> params = new ArrayList<>();
        params.add(new ServerSyncClient.NameValue("device_id",
                Utils.getAndroidId(ctx)));

        String webServiceExtras = PushMessagesHandler.getWebserviceExtras(ctx, "get_pushed_content");
        // A null or empty extras string means there is nothing to send, so the else branch reports
        // 200 at once.
        if (webServiceExtras != null && !webServiceExtras.isEmpty()) {
            try {
                // If the stored extras are not a valid JSON array, this parameter is left out but
                // the request is still sent.
                params.add(new ServerSyncClient.NameValue("extra_params", new JSONArray(webServiceExtras)));
            } catch (JSONException e) {
            }

            ServerSyncClient connexion = new ServerSyncClient();
            String path = "bolt_play/v2/content/pushed?fields=" + PushMessagesHandler.getDeviceId();
            result = connexion.send(ctx, path, "POST", params);

            if(result == 200) {
                // The extras are cleared only after a 200, so a failed request keeps them for the
                // next retry.
                PushMessagesHandler.setWebserviceExtras(ctx,
                        "get_pushed_content", "");

                // The value from lookupPushState becomes the task result in place of the HTTP 200.
                result = AppContainer.getInstance(ctx).getFileCache().lookupPushState(connexion.getLastResponse());
            }
            return result;
        } else {
            return 200;
        }
    }
}

package com.cyvobex.boltplay.tasksexecutor.queue.jobs;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import com.cyvobex.boltplay.auth.TokenManager;
import com.cyvobex.boltplay.tasksexecutor.task.Task;

public class OAuthTokenTask extends Task {
    public OAuthTokenTask(String name, boolean canConflict, Date date, int maxRetryCount) {
        super(name, canConflict, date, maxRetryCount);
    }

    public static Task create(String name) {
        // Runs at once, with a maximum retry count of 0. It extends Task directly, so no
        // AuthorizedTask check runs before authorizing.
        return new OAuthTokenTask(name, false, Calendar.getInstance().getTime(), 0);
    }

    @Override
    public void start(Context ctx) {
    }

    @Override
    public void stop(Context ctx) {
    }

    @Override
    public int execute(Context ctx) {
        return TokenManager.authorize(ctx, "bolt_play/v2/oauth/token");
    }
}

/*
 * Base for tasks that need an auth token: execute makes sure one is stored, running a
 * token-fetching task inline and returning its result when none exists.
 */
package com.cyvobex.boltplay.tasksexecutor.task;

import android.content.Context;

import com.cyvobex.boltplay.auth.TokenManager;
import com.cyvobex.boltplay.tasksexecutor.queue.jobs.OAuthTokenTask;

import java.util.Date;

abstract public class AuthorizedTask extends Task {

    public AuthorizedTask(String name, boolean retryable, Date time, int maxAttempts) {
        super(name, retryable, time, maxAttempts);
    }

    @Override
    public int execute(Context context) {
        if (TokenManager.getToken(context) == null) {
            Task oAuthTokenTask = OAuthTokenTask.create("oauth_task");
            return oAuthTokenTask.execute(context);
        }
        // Returns 200 without any network call when a token is already present.
        return 200;
    }
}

package com.cyvobex.boltplay.tasksexecutor.task;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.NetworkUtils;

/**
 * Abstract class that all tasks should extend.
 * <p/>
 *     A unique name and the maximum number of retries needs to be defined.
 * <p/>
 *
 */
public abstract class Task implements Serializable {

    public String name;
    public boolean retryable;
    public Date date;
    public int attempts = 0;
    public Set<Class<? extends Task>> conflictingTypes;
    /**
     * Stored as long but set from an int, so it always fits an int range.
     */
    public final long maxAttempts;

    public Task(String name, boolean retryable, Date date, int maxAttempts) {
        this.name = name;
        this.retryable = retryable;
        this.date = date;
        this.maxAttempts = maxAttempts;
        this.conflictingTypes = new HashSet<>();
    }


    public static class Status {
        /**
         * Plain int codes. checkConnectivity only ever returns connected or disconnected, never
         * pending.
         */
        public static int connected = 0;
        public static int disconnected = 1;
        public static int pending = 2;
    }
    public boolean hasReachedMaxAttempts() {
        // With maxAttempts 3, this becomes true after the third incrementAttempts call. With 0 it
        // is true before any attempt.
        return attempts >= maxAttempts;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public int getAttempts() {
        return attempts;
    }

    public abstract void start(Context context);

    public abstract void stop(Context context);

    /**
     *  Hook for when the task is done; empty by default.
     */
    public void onFinish(){

    }

    /**
     *  Two tasks are equal when they are of the same class and have the same name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass rather than instanceof, so a subclass never equals its parent even when both
        // have the same name. A null name throws here and in hashCode.
        if (o == null || getClass() != o.getClass())
            return false;
        Task task = (Task) o;
        return name.equals(task.name);
    }

    /**
     *  Function to increase the number of attempts of a failed task.
     */
    public void incrementAttempts(){
        attempts ++;
    }

    /**
     *  Function to check if a new job can run along with the tasks that have already been started.
     */
    public boolean canRunAlongside(List<Task> tasks) {
        // An empty conflict set is compatible with everything, even a non-empty running list.
        if (conflictingTypes.isEmpty()) {
            return true;
        }
        for (Task it: tasks) {
            // This matches the exact runtime class only, so a subclass of a conflicting type is
            // not treated as a conflict.
            if (conflictingTypes.contains(it.getClass())) {
                return false;
            }
        }
        return true;
    }

    /**
     *  Function to check if a task can be re-tried again.
     */
    public boolean isRetryable() {
        return retryable;
    }

    /**
     *  The hash code is based on the task name, matching {@link #equals(Object)}.
     */
    @Override
    public int hashCode() {
        // Same-named tasks of different classes share a hash but are never equal, which keeps
        // hashing consistent with equals.
        return name.hashCode();
    }

    public void setDate(Date currentDate) {
        date = currentDate;
    }

    public int checkConnectivity(Context context) {
        if (NetworkUtils.hasInternetAccess(context)) {
            return Status.connected;
        }
        return Status.disconnected;
    }

    public abstract int execute(Context context);

}

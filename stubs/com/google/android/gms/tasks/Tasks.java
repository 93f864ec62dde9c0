// Stand-in for com.google.android.gms.tasks.Tasks (play-services-tasks, not on Maven Central): makes
// finished tasks and waits for them (they are always finished already).
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    /**
     * No main-thread check here, unlike Play services, whose await throws IllegalStateException on
     * the main thread.
     */
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        if (!task.isSuccessful()) throw new ExecutionException(task.getException());
        return task.getResult();
    }
}

// Stand-in for com.google.android.gms.tasks.OnCompleteListener (play-services-tasks, not on Maven Central).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

// Stand-in for Google Play services' com.google.android.gms.tasks.TaskCompletionSource.
package com.google.android.gms.tasks;

/**
 * Unlike Play services, there is no setException or trySetResult here.
 */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.complete(result, null)) throw new IllegalStateException("Task is already complete");
    }
}

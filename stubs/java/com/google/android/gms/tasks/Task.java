// Stand-in for Google Play services' com.google.android.gms.tasks.Task (the members the project calls).
// A result or failure set once; listeners run on the main thread, at once if the task is already done.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete in this stub and completed through complete(); the library's Task is abstract.
 */
public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        boolean now;
        synchronized (this) {
            now = complete;
            if (!now) listeners.add(listener);
        }
        if (now) dispatch(listener);
        return this;
    }

    /**
     * The activity is ignored here; Play services drops such a listener when that activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnCompleteListener(task -> {
            if (task.isSuccessful()) listener.onSuccess(task.getResult());
        });
    }

    synchronized boolean complete(TResult value, Exception error) {
        if (complete) return false;
        complete = true;
        result = value;
        exception = error;
        List<OnCompleteListener<TResult>> pending = new ArrayList<>(listeners);
        listeners.clear();
        for (OnCompleteListener<TResult> l : pending) dispatch(l);
        return true;
    }

    private void dispatch(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}

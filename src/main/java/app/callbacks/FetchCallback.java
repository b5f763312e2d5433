/*
 * Records the outcome of a Remote Config fetch in the handler's metadata, then passes the task
 * through unchanged. The constructor stores the ConfigFetchHandler and the Date the fetch began,
 * and onFetchComplete casts both back. release works apart from them and only triggers handleEvent
 * on a PlaybackListener.
 */
package app.callbacks;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.Date;

import playback.PlaybackListener;
import remoteconfig.FetchThrottledException;
import tasks.PendingTask;
import tasks.TaskContinuation;
import util.ListenerRegistry;

/**
 * Records the outcome of a Remote Config fetch that was started at {@code timestamp}.
 */
public final class FetchCallback implements ListenerRegistry.Event, TaskContinuation {
    public final Object owner;
    public final Object timestamp;

    @Override
    public final void release(Object obj) {
        ((PlaybackListener) obj).handleEvent();
    }

    @Override
    public final Object onFetchComplete(PendingTask task) {
        ConfigFetchHandler configs = (ConfigFetchHandler) this.owner;
        Date date = (Date) this.timestamp;
        int[] backoffDurations = ConfigFetchHandler.BACKOFF_TIME_DURATIONS_IN_MINUTES;
        configs.getClass();
        if (task.isSuccessful()) {
            ConfigMetadataClient metadata = configs.frcMetadata;
            // Holds the metadata lock while status -1 and the start time in milliseconds are
            // written in one edit and applied.
            synchronized (metadata.frcInfoLock) {
                metadata.frcMetadata.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            // A failed task without an exception records nothing.
            if (exception != null) {
                // Throttling is recorded apart from other failures.
                if (exception instanceof FetchThrottledException) {
                    configs.frcMetadata.updateLastFetchAsThrottled();
                } else {
                    configs.frcMetadata.updateLastFetchAsFailed();
                }
            }
        }
        // Returning the same task lets later continuations see the original result or error.
        return task;
    }

    public FetchCallback(Object owner, Object timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }
}

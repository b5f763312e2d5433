/*
 * ResultCollector holds one `delegate` that each method casts to its own type. `apply` groups
 * cursor rows into a map from id to a set of metadata. `onComplete` finishes a task-queue entry,
 * and `invoke` reports the playback state to a player listener.
 */
package app.data;

import android.database.Cursor;

import listeners.ListenerSet;
import player.PlaybackInfo;
import player.Player;
import tasks.OnCompleteListener;
import tasks.Task;
import work.TaskQueue;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ResultCollector implements EventStore.Function, ListenerSet.Event, OnCompleteListener {
  public final Object delegate;

  public ResultCollector(Object delegate) {
    this.delegate = delegate;
  }

  @Override final public Object apply(Object cursor) {
    Map<Long, Set<EventStore.Metadata>> cache = (Map<Long, Set<EventStore.Metadata>>) this.delegate;

    Cursor castedCursor = (Cursor) cursor;
    while (castedCursor.moveToNext()) {
      long services = castedCursor.getLong(0);
      // A set is created the first time a key appears and stored back in the shared map, so rows
      // with the same column-0 id accumulate in one set.
      Set<EventStore.Metadata> collection = cache.get(services);
      if (collection == null) {
        collection = new HashSet<EventStore.Metadata>();
        cache.put(services, collection);
      }
      collection.add(
              new EventStore.Metadata(
                      castedCursor.getString(1),
                      castedCursor.getString(2)));
    }
    return null;
  }

  @Override final public void onComplete(Task connection) {
    TaskQueue.Entry target = (TaskQueue.Entry) this.delegate;

    // The entry is completed with null whatever the outcome of the finished task.
    target.completion.complete(null);
  }

  @Override final public void invoke(Object b) {
    PlaybackInfo face = (PlaybackInfo) this.delegate;

    Player.Listener listener = (Player.Listener) b;
    listener.onPlaybackStateChanged(face.playbackState);
  }
}

/*
 * Each load releases the current helper, builds a new one for the entry at index, seeks to the
 * kept position and plays it if autoPlay is set. A main-thread tick then reports position and
 * duration every 500 ms. next and prev wrap around the list. setMovieView must come before start
 * or resume, as load does nothing without a view.
 */
package kr.co.sysavan.ssmovieplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper;

/**
 * Plays the entries of a play list one at a time in a {@link MovieView}, through {@link ExoPlayerHelper}.
 * The list, the entry and the position survive a recreation through saveState and the constructor.
 */
public final class PlaybackController {

	public interface ProgressListener {
		void onProgress(int positionMs, int durationMs);
	}

	private static final String KEY_MOVIES = "ssmovieplayer.movies";
	private static final String KEY_IMAGES = "ssmovieplayer.images";
	private static final String KEY_INDEX = "ssmovieplayer.index";
	private static final String KEY_POSITION = "ssmovieplayer.position";

	private final Activity activity;
	private final ArrayList<MovieEntry> entries = new ArrayList<>();
	/**
	 * Main-looper handler, so progress ticks run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int index = 0;
	private long position = 0;
	private boolean autoPlay = true;
	private MovieView movieView;
	private ProgressListener progressListener;
	private ExoPlayerHelper helper;

	private final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			ExoPlayerHelper helper = PlaybackController.this.helper;
			// Once stop has cleared the helper, the tick returns without posting itself again,
			// which ends the loop.
			if (helper == null) {
				return;
			}
			if (progressListener != null) {
				// The duration is clamped at 0 because the player reports a negative duration
				// while it is still unknown.
				progressListener.onProgress((int) helper.player.getCurrentPosition(), (int) Math.max(0, helper.player.getDuration()));
			}
			handler.postDelayed(this, 500);
		}
	};

	public PlaybackController(Activity activity, Bundle savedState) {
		this.activity = activity;
		if (savedState != null) {
			ArrayList<String> movies = savedState.getStringArrayList(KEY_MOVIES);
			ArrayList<String> images = savedState.getStringArrayList(KEY_IMAGES);
			for (int i = 0; movies != null && i < movies.size(); i++) {
				// images is read at the same index as movies; saveState writes them in pairs.
				String image = images.get(i);
				entries.add(new MovieEntry(Uri.parse(movies.get(i)), image == null ? null : Uri.parse(image)));
			}
			// Missing keys give index 0 and position 0.
			index = savedState.getInt(KEY_INDEX);
			position = savedState.getLong(KEY_POSITION);
		}
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setMovieView(MovieView movieView) {
		this.movieView = movieView;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void addEntry(MovieEntry entry) {
		entries.add(entry);
	}

	/** Loads the first entry. */
	public void start() {
		index = 0;
		position = 0;
		load();
	}

	/** Loads the current entry again where it was left, unless it is loaded. */
	public void resume() {
		// A loaded entry is left as it is; only a stopped controller reloads, from the kept
		// position.
		if (helper == null) {
			load();
		}
	}

	/** Keeps the position and lets the player go. */
	public void stop() {
		if (helper != null) {
			// The position is read before release, so resume and saveState can start from it.
			position = helper.player.getCurrentPosition();
			helper.release();
			helper = null;
		}
	}

	public void saveState(Bundle outState) {
		ArrayList<String> movies = new ArrayList<>();
		ArrayList<String> images = new ArrayList<>();
		for (MovieEntry entry : entries) {
			movies.add(entry.movie.toString());
			images.add(entry.image == null ? null : entry.image.toString());
		}
		outState.putStringArrayList(KEY_MOVIES, movies);
		outState.putStringArrayList(KEY_IMAGES, images);
		outState.putInt(KEY_INDEX, index);
		// A live player's position is used over the kept one, which is only updated on stop.
		outState.putLong(KEY_POSITION, helper != null ? helper.player.getCurrentPosition() : position);
	}

	public void play() {
		if (helper != null) {
			helper.play();
		}
	}

	public void pause() {
		if (helper != null) {
			helper.pause();
		}
	}

	public void next() {
		moveTo(index + 1);
	}

	public void prev() {
		moveTo(index - 1);
	}

	public void seekTo(int positionMs) {
		if (helper != null) {
			helper.player.seekTo(positionMs);
		}
	}

	private void moveTo(int newIndex) {
		if (entries.isEmpty()) {
			return;
		}
		// Adding the size before the modulo wraps both ways. With 3 entries, prev from 0 gives
		// (-1+3)%3 = 2, and next from 2 gives (3+3)%3 = 0.
		index = (newIndex + entries.size()) % entries.size();
		position = 0;
		load();
	}

	private void load() {
		// stop overwrites position with the old player's, so the target is saved first. Otherwise
		// moveTo's reset to 0 would be lost.
		long target = position;
		stop();
		position = target;
		// With no entries or no view nothing is loaded, and helper stays null, so play, pause and
		// seekTo do nothing.
		if (entries.isEmpty() || movieView == null) {
			return;
		}
		helper = new ExoPlayerHelper(activity, movieView);
		helper.loadMedia(entries.get(index).movie);
		helper.player.seekTo(position);
		if (autoPlay) {
			helper.play();
		}
		// Removing before posting keeps a single tick running across reloads.
		handler.removeCallbacks(progressTick);
		handler.post(progressTick);
	}
}

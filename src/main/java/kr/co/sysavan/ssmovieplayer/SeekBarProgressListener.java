/*
 * Mirrors the player's progress reports onto the test screen's seek bar, using the duration as the
 * bar's maximum and the position as its progress.
 */
package kr.co.sysavan.ssmovieplayer;

import android.widget.SeekBar;

/** Shows the player's progress on the test screen's seek bar. */
final class SeekBarProgressListener implements PlaybackController.ProgressListener {
	private final SSMoviePlayerTestActivity activity;
	private final SeekBar seekBar;

	SeekBarProgressListener(SSMoviePlayerTestActivity activity, SeekBar seekBar) {
		this.activity = activity;
		this.seekBar = seekBar;
	}

	@Override
	public void onProgress(int positionMs, int durationMs) {
		// The maximum is set first because setProgress clamps to the current maximum, so a
		// position past an older, smaller maximum would be cut.
		seekBar.setMax(durationMs);
		seekBar.setProgress(positionMs);
	}
}

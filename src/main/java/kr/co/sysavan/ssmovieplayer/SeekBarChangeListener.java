package kr.co.sysavan.ssmovieplayer;

import android.widget.SeekBar;

/** Seeks the player when the user moves the test screen's seek bar. */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	private final SSMoviePlayerTestActivity activity;

	SeekBarChangeListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			activity.player.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

/*
 * Forwards a click to the activity's player; with no player loaded, the click does nothing.
 */
package kr.co.sysavan.ssmovieplayer;

import android.view.View;

/** Pause button of the test screen. */
final class PauseClickListener implements View.OnClickListener {
	private final SSMoviePlayerTestActivity activity;

	PauseClickListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.player.pause();
	}
}

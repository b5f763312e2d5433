/*
 * Forwards a tap on the test screen's previous button to the activity's player by calling its prev
 * method.
 */
package kr.co.sysavan.ssmovieplayer;

import android.view.View;

/** Prev button of the test screen. */
final class PrevClickListener implements View.OnClickListener {
	private final SSMoviePlayerTestActivity activity;

	PrevClickListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.player.prev();
	}
}

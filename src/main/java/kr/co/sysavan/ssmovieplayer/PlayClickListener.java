/*
 * Forwards a click to the activity's player; with no player loaded, the click does nothing.
 */
package kr.co.sysavan.ssmovieplayer;

import android.view.View;

/** Play button of the test screen. */
final class PlayClickListener implements View.OnClickListener {
	private final SSMoviePlayerTestActivity activity;

	PlayClickListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.player.play();
	}
}

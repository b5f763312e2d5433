/*
 * Forwards a click to the activity's player: the next entry, wrapping to the first after the last.
 */
package kr.co.sysavan.ssmovieplayer;

import android.view.View;

/** Next button of the test screen. */
final class NextClickListener implements View.OnClickListener {
	private final SSMoviePlayerTestActivity activity;

	NextClickListener(SSMoviePlayerTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.player.next();
	}
}

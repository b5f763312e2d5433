package kr.co.sysavan.ssmovieplayer;

import android.content.Context;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/** Movie surface of the test screen; the low 8 bits of the view mode pick the scaling, as in MoviePlayerProxy. */
public final class MovieView extends PlayerView {

	public MovieView(Context context) {
		super(context);
	}

	public void setViewMode(int viewMode) {
		switch (viewMode & 0xFF) {
			case 0: setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL); break;
			case 2: setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH); break;
			case 3: setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT); break;
			case 4: setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM); break;
			case 5: setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT); break;
			default: break;
		}
	}
}

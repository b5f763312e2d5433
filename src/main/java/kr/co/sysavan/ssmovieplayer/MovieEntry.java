package kr.co.sysavan.ssmovieplayer;

import android.net.Uri;

/** One entry of the play list: the movie and its still image (may be null). */
public final class MovieEntry {
	public final Uri movie;
	public final Uri image;

	public MovieEntry(Uri movie, Uri image) {
		this.movie = movie;
		this.image = image;
	}

	public static MovieEntry ofAsset(String assetName) {
		return new MovieEntry(Uri.parse("file:///android_asset/" + assetName), null);
	}
}

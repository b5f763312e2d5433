package kr.co.sysavan.ssmovieplayer.media;

import android.net.Uri;

import java.io.File;

import kr.co.sysavan.exoplayer_npk.NpkDataSource;

/** Names a file inside an NPK package, opened with the given key, as an "npk:" URI. */
public final class MediaFileLocator {
    private MediaFileLocator() {
    }

    public static Uri locate(String npkPath, String entityName, int k1, int k2, int k3, int k4) {
        return NpkDataSource.Companion.buildUri(new File(npkPath), entityName, k1, k2, k3, k4);
    }
}

/*
 * Relays WebView download requests to the rest of the app: each onDownloadStart call builds a
 * DOWNLOADED_START event intent for the host's key, attaches the download details as extras and
 * sends it through WebEvent together with the host.
 */
package app.download;

import android.content.Intent;
import android.webkit.DownloadListener;

import event.WebEvent;

import internal.Intrinsics;

public final class DownloadStartListener implements DownloadListener {
    public final WebViewHost host;

    public DownloadStartListener(WebViewHost host) {
        this.host = host;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebViewHost host = this.host;
        Intrinsics.f(host, "this$0");
        // Each argument goes under its own EXTRA_ key, and the content length is stored as a long
        // extra.
        Intent intent = WebEvent.Companion.getBaseIntent(host.key, WebEvent.Type.DOWNLOADED_START).putExtra("EXTRA_URL", url)
                .putExtra("EXTRA_USER_AGENT", userAgent).putExtra("EXTRA_CONTENT_DISPOSITION", contentDisposition)
                .putExtra("EXTRA_MIME_TYPE", mimeType).putExtra("EXTRA_CONTENT_LENGTH", contentLength);
        Intrinsics.e(intent, "getBaseIntent(key, Type.\u2026NT_LENGTH, contentLength)");
        WebEvent.Companion.send(host, intent);
    }
}

/*
 * Holds references to the views of a web-view screen so callers can reach the root view, a
 * DWebView, a RelativeLayout container and a progress bar directly through fields.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import wendu.dsbridge.clone.DWebView;

public final class WebViewHolder {
    public final ProgressBar progressBar;
    public final DWebView webView;
    public final RelativeLayout container;
    public final View rootView;

    public WebViewHolder(AppCompatImageButton imageButton, View view, DWebView dWebView, RelativeLayout relativeLayout, ProgressBar progressBar, AppCompatButton appCompatButton, RelativeLayout relativeLayout2) {
        this.rootView = view;
        this.webView = dWebView;
        this.container = relativeLayout;
        this.progressBar = progressBar;
    }
}

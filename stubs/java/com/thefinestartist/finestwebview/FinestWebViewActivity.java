/*
 * Stand-in for FinestWebView's activity (not on Maven Central): a plain WebView showing the
 * Builder's url; each link goes through shouldOverrideUrlLoading, which subclasses may take.
 */
package com.thefinestartist.finestwebview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class FinestWebViewActivity extends AppCompatActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinestWebView.Builder builder = (FinestWebView.Builder) getIntent().getSerializableExtra("FinestWebView");
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return FinestWebViewActivity.this.shouldOverrideUrlLoading(view, url);
            }
        });
        setContentView(webView);
        if (builder != null && builder.url != null) webView.loadUrl(builder.url);
    }

    /** False lets the web view load the link itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

/* Stand-in for FinestWebView's page listener (not on Maven Central): the app adds none. */
package com.thefinestartist.finestwebview.listeners;

public abstract class WebViewListener {
}

/* Stand-in for FinestWebView's listener relay (not on Maven Central): the stand-in's web view reports no events, so
 * the listeners of a page are not kept. */
package com.thefinestartist.finestwebview.listeners;

import android.content.Context;

import java.util.List;

public class BroadCastManager {
    public BroadCastManager(Context context, int key, List<WebViewListener> listeners) {
    }
}

/* Stand-in for FinestWebView's listener relay (not on Maven Central): keeps the listeners of one page by key. */
package com.thefinestartist.finestwebview.listeners;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadCastManager {
    static final Map<Integer, List<WebViewListener>> LISTENERS = new HashMap<>();

    public BroadCastManager(Context context, int key, List<WebViewListener> listeners) {
        LISTENERS.put(key, listeners);
    }
}

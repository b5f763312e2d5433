/*
 * Stand-in for FinestWebView (com.thefinestartist:finestwebview, not on Maven Central): the Builder
 * that describes a page for the web view activity (the app starts the activity itself).
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;

import com.thefinestartist.finestwebview.listeners.WebViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinestWebView {
    public static class Builder implements Serializable {
        public final transient Context context;
        public transient List<WebViewListener> listeners = new ArrayList<>();
        public Integer key;
        public String url;
        public String data;
        public Boolean showMenuFind;
        public Boolean showMenuShareVia;
        public Boolean showMenuCopyLink;
        public Boolean showMenuOpenWith;
        public Class<? extends FinestWebViewActivity> customActivity = FinestWebViewActivity.class;
        public int animationOpenEnter = android.R.anim.fade_in;
        public int animationOpenExit = android.R.anim.fade_out;

        public Builder(Activity activity) {
            this.context = activity;
        }
    }
}

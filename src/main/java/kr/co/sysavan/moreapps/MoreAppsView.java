/*
 * Builds a screen that holds a bridged WebView, a progress bar, a network-error panel and click
 * handlers, and loads the start URL each time the view is attached. The constructor requires every
 * listed view in the inflated layout and throws if one is absent. The page's script calls JsBridge
 * to check whether an app can be opened, install or launch an app, open a URL, close the page with
 * a next action, and read host details. The three action calls share one throttle and post their
 * work to this view. While the view is attached, a process-lifecycle observer re-checks
 * pendingAppInfo on each resume and tells the page through its onAppInstalled handler. The WebView
 * client keeps navigation on the start URL's host and shows binding.container when the main page
 * fails to load.
 */
package kr.co.sysavan.moreapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.DefaultLifecycleObserver;

import actions.InstallOrLaunchAction;

import com.google.android.gms.internal.ads.UriLauncher;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import kr.co.sysavan.sscore.ElapsedTimer;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.StoreLauncher;

import layout.ToolbarLayoutListener;

import listeners.ViewClickListener;

import moreapps.BundleCopy;
import moreapps.ClickHandler;
import moreapps.LoggerProvider;
import moreapps.MoreAppsCheckRunnable;
import moreapps.MoreAppsKeyListener;
import moreapps.UriOpener;

import org.json.JSONException;
import org.json.JSONObject;

import util.ShapeUtils;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import tasks.CloseActionRunnable;

import kotlin.text.StringsKt;

import app.ui.WebViewHolder;

import wendu.dsbridge.clone.DWebView;

public final class MoreAppsView extends ConstraintLayout {

    /**
     * Marker type with no methods; this view only stores it through its getter and setter.
     */
    public interface BravaRelDelegate {}

    public interface CloseListener {
        void onClose(MoreAppsView moreapps, BundleCopy nextAction);
    }

    /**
     * installOrLaunchApp, openUrl and closePage share this timer. Each accepts a call only when
     * isExpired(2.f) holds, then restarts it, so one accepted call to any of the three blocks all
     * three until the interval passes again.
     */
    private final ElapsedTimer clickThrottle;
    private final JsBridge jsBridge;
    private final ActivityOnResumeChecker resumeChecker;
    public final WebViewHolder binding;
    private final StoreLauncher.Market2 marketConfig;
    public boolean isReady;
    private String startUrl;
    private CloseListener onCloseHandler;
    private BravaRelDelegate bravaRelDelegate;
    /**
     * Read and cleared by ActivityOnResumeChecker.onResume. While it is non-null, the next process
     * resume checks whether that app can now be opened.
     */
    public JSONObject pendingAppInfo;

    public final CloseListener getOnCloseMoreAppsHandler() {
        return onCloseHandler;
    }

    public final void setOnCloseMoreAppsHandler(CloseListener handler) {
        onCloseHandler = handler;
    }

    public final BravaRelDelegate getShowBravaRelDelegate() {
        return bravaRelDelegate;
    }

    public final void setShowBravaRelDelegate(BravaRelDelegate delegate) {
        bravaRelDelegate = delegate;
    }

    public MoreAppsView(Context context) {
        super(context);
        clickThrottle = new ElapsedTimer(false);
        jsBridge = new JsBridge();
        resumeChecker = new ActivityOnResumeChecker();
        // Read once here; getMarketValue and getHostSystemInfo both use this market's key.
        marketConfig = StoreLauncher.currentMarket();
        isReady = true;
        startUrl = "";
        // Lets requestFocus in onAttachedToWindow give the view focus, so the MoreAppsKeyListener
        // set next receives key events.
        setFocusableInTouchMode(true);
        setOnKeyListener(new MoreAppsKeyListener(this));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(kr.co.sysavan.ssgamelib.R.layout.moreapps_view, this, false);
        addView(rootView);
        // 필요한 뷰가 하나라도 없으면 해당 ID 로 예외를 던진다.
        int missingId;
        // missingId is set before each lookup, so a break leaves it naming the first view not
        // found. The return at the end of the block is the only way to skip the throw below.
        lookup: {
            missingId = kr.co.sysavan.ssgamelib.R.id.centerLayout;
            LinearLayout centerLayout = rootView.findViewById(missingId);
            if (centerLayout == null) break lookup;
            missingId = kr.co.sysavan.ssgamelib.R.id.close;
            AppCompatImageButton close = rootView.findViewById(missingId);
            if (close == null) break lookup;
            missingId = kr.co.sysavan.ssgamelib.R.id.divider;
            View divider = rootView.findViewById(missingId);
            if (divider == null) break lookup;
            missingId = kr.co.sysavan.ssgamelib.R.id.dwebview;
            DWebView webView = rootView.findViewById(missingId);
            if (webView == null) break lookup;
            missingId = kr.co.sysavan.ssgamelib.R.id.network_error_layout;
            RelativeLayout networkErrorLayout = rootView.findViewById(missingId);
            if (networkErrorLayout == null) break lookup;
            missingId = kr.co.sysavan.ssgamelib.R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(missingId);
            if (progressBar == null) break lookup;
            missingId = kr.co.sysavan.ssgamelib.R.id.retry;
            AppCompatButton retry = rootView.findViewById(missingId);
            if (retry == null) break lookup;
            missingId = org.cocos2dx.lib.R.id.title;
            TextView title = rootView.findViewById(missingId);
            if (title == null) break lookup;
            missingId = kr.co.sysavan.ssgamelib.R.id.toolbar_and_divider;
            LinearLayout toolbarAndDivider = rootView.findViewById(missingId);
            if (toolbarAndDivider == null) break lookup;
            missingId = kr.co.sysavan.ssgamelib.R.id.toolbarLayout;
            RelativeLayout toolbarLayout = rootView.findViewById(missingId);
            if (toolbarLayout == null) break lookup;

            // binding is assigned only here, and every other path out of the constructor throws,
            // so later code reads binding without a null check.
            binding = new WebViewHolder(close, divider, webView, networkErrorLayout, progressBar, retry, toolbarLayout);
            close.setOnClickListener(new ViewClickListener(this, 1));
            // 8 is View.GONE, so the network error layout starts hidden.
            networkErrorLayout.setVisibility(8);
            webView.setWebViewClient(new MoreAppsWebViewClient());
            // Exposes JsBridge's @JavascriptInterface methods to the page's script.
            webView.addJavascriptObject(jsBridge, "");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // A finished load (100) resets the bar to 0 instead of leaving it full; for
                    // example, 45 shows 45 and 100 shows 0.
                    binding.progressBar.setProgress(newProgress == 100 ? 0 : newProgress);
                }
            });
            retry.setOnClickListener(new ClickHandler(0, this));
            ViewCompat.setOnApplyWindowInsetsListener(toolbarLayout, new ToolbarLayoutListener(this));
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    public final String getStartUrl() {
        return startUrl;
    }

    public final void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        LoggerProvider.logger.debug("onAttachedToWindow", null);
        // Observes the whole process lifecycle, not the activity, so onResume fires when the app
        // returns to the foreground, such as after the user comes back from another app. The
        // observer is removed on detach, so a detached view gets no callbacks.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(resumeChecker);
        // startUrl must be set before the view is attached, and every attach loads it again.
        binding.webView.loadUrl(startUrl);
        requestFocus();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LoggerProvider.logger.debug("onDetachedFromWindow", null);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(resumeChecker);
    }

    public final class JsBridge {

        public JsBridge() {
        }

        @JavascriptInterface
        public final boolean checkAppInstalled(Object appInfo) {
            Object result;
            try {
                JSONObject appInfoJson = (JSONObject) appInfo;

                Sequence apiFlags = SequencesKt.sequenceOf(new Boolean[]{Boolean.FALSE, Boolean.TRUE});
                Iterator iterator = SequencesKt.map(apiFlags,
                        new UrlSchemeMapper(this, appInfoJson)).iterator();
                boolean hasAny = false;
                while (iterator.hasNext()) {
                    String scheme = (String) iterator.next();
                    if (!StringsKt.isBlank(scheme) && UriLauncher.canOpen(Uri.parse(scheme))) {
                        hasAny = true;
                        break;
                    }
                }

                result = hasAny;
            }
            catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            return (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
        }

        @JavascriptInterface
        public final void installOrLaunchApp(Object appInfo) {
            MoreAppsView view = MoreAppsView.this;

            // Within the interval after any accepted bridge action the call is dropped silently.
            // The timer restarts before the post, so a second tap arriving meanwhile is also
            // dropped.
            if (!view.clickThrottle.isExpired(2.f)) {
                return;
            }
            view.clickThrottle.restart();

            // 작업을 android ui thread 로 dispatch 시킨다.
            InstallOrLaunchAction action = new InstallOrLaunchAction(appInfo, this, view, 1);
            view.post(new MoreAppsCheckRunnable(view, action, "installOrLaunchApp"));
        }

        @JavascriptInterface
        public final void openUrl(Object url) {
            MoreAppsView view = MoreAppsView.this;
            // Uses the same throttle as installOrLaunchApp; the UriOpener runs later on the UI
            // thread through post.
            if (view.clickThrottle.isExpired(2.f)) {
                UriOpener opener = new UriOpener(url);
                view.post(new MoreAppsCheckRunnable(view, opener, "openUrl"));
                view.clickThrottle.restart();
            }
        }

        @JavascriptInterface
        public final boolean closePage(Object nextAction) throws JSONException {
            MoreAppsView view = MoreAppsView.this;
            if (view.clickThrottle.isExpired(2.f)) {
                LoggerProvider.logger.debug("closePage " + nextAction, null);

                Bundle bundle = new Bundle();
                if (nextAction instanceof JSONObject) {
                    JSONObject bundleJson = (JSONObject) nextAction;

                    Iterator<String> keys = bundleJson.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        bundle.putString(key, bundleJson.getString(key));
                    }
                } else {
                    String action = nextAction instanceof String ? (String) nextAction : null;
                    if (action != null) {
                        bundle.putString("action", action);
                    } else {
                        view.post(
                                new CloseActionRunnable(1, view, null));

                        // The timer restarts only on accepted paths; a throttled call restarts
                        // nothing.
                        view.clickThrottle.restart();
                        return true;
                    }
                }

                BundleCopy bundlePure = new BundleCopy(bundle);

                view.post(
                        new CloseActionRunnable(1, view, bundlePure));

                view.clickThrottle.restart();
                return true;
            }
            return false;
        }

        @JavascriptInterface
        public final JSONObject getHostSystemInfo(Object arg) throws JSONException {
            // Sends the page six fields: the market key, platform, OS release, device model,
            // package name, and the versionName from the app's package info.
            String appVersion = ShapeUtils.getPackageInfo(SSAppHolder.getSharedApplication()).versionName;

            JSONObject info = new JSONObject();
            info.put("market", marketConfig.key);
            info.put("os", "android");
            info.put("os_version", Build.VERSION.RELEASE.toString());
            info.put("model", Build.MODEL);
            info.put("app_bundle_or_pkg", getContext().getPackageName());
            info.put("app_version", appVersion);
            return info;
        }

        public final String getMarketValue(String key, JSONObject appInfo) {
            // A market-specific key overrides the plain one. With market key k and key
            // "url_scheme", the value under "k_url_scheme" wins; otherwise the plain "url_scheme"
            // value is used, else optString's empty default.
            String suggestedValue = appInfo.optString(key);
            StoreLauncher.Market2 market = marketConfig;
            return appInfo.optString(market.key + "_" + key, suggestedValue);
        }

        public final String getUrlSchemeFromAppInfo(JSONObject appInfo, boolean isApi) {
            String scheme = getMarketValue("url_scheme", appInfo);
            if (StringsKt.isBlank(scheme)) {
                return "";
            }
            if (!scheme.contains("://")) {
                return scheme.concat(isApi ? "://api" : "://");
            }
            if (!scheme.endsWith("://") || !isApi) {
                return scheme;
            }
            return scheme.concat("api");
        }
    }

    public final class ActivityOnResumeChecker implements DefaultLifecycleObserver {

        public ActivityOnResumeChecker() {
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            MoreAppsView view = MoreAppsView.this;
            // The check runs once per pending app. The page's onAppInstalled handler is called
            // only if a scheme for the app can now be opened, and pendingAppInfo is cleared either
            // way, so a later resume does not repeat it.
            if (view.pendingAppInfo != null) {
                if (jsBridge.checkAppInstalled(view.pendingAppInfo)) {
                    DWebView webView = view.binding.webView;
                    Object[] args = new Object[1];
                    JSONObject appInfo = view.pendingAppInfo;
                    Intrinsics.checkNotNull(appInfo);
                    args[0] = appInfo;
                    // The page's handler for an app installed from it
                    webView.callHandler("onAppInstalled", args);
                }
                view.pendingAppInfo = null;
            }
        }

        /**
         * The other lifecycle events need no action.
         */
        @Override
        public void onCreate(LifecycleOwner owner) {

        }

        @Override
        public void onStart(LifecycleOwner owner) {

        }

        @Override
        public void onPause(LifecycleOwner owner) {

        }

        @Override
        public void onStop(LifecycleOwner owner) {

        }

        @Override
        public void onDestroy(LifecycleOwner owner) {

        }
    };

    public final class MoreAppsWebViewClient extends WebViewClient {

        public MoreAppsWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // about:blank is skipped because onReceivedError loads it itself; hiding here would
            // hide binding.container right after it was made visible.
            if (!Intrinsics.areEqual(url, "about:blank")) {
                binding.container.setVisibility(GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failed subresources such as images or scripts are ignored; only a failed main page
            // swaps to about:blank and shows binding.container.
            if (!request.isForMainFrame()) {
                return;
            }
            binding.webView.loadUrl("about:blank");
            binding.container.setVisibility(VISIBLE);
        }

        @java.lang.Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String startHost = Uri.parse(startUrl).getHost();
            return startHost == null || !startHost.equalsIgnoreCase(request.getUrl().getHost());
        }
    }

}

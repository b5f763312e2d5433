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

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.g_2;

import actions.InstallOrLaunchAction;

import com.google.android.gms.internal.ads.xj0;

import internal.Intrinsics;

import java.util.ArrayList;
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
import moreapps.UriOpener;

import org.json.JSONException;
import org.json.JSONObject;

import packages.AppArchive;

import results.Result;

import sequences.Sequence;
import sequences.SequenceFactory;
import sequences.TransformingSequence;

import tasks.CloseActionRunnable;

import text.StringSearch;
import text.StringUtils;

import app.ui.WebViewHolder;

import views.ViewSupport;

import wendu.dsbridge.clone.DWebView;

public final class MoreAppsView extends ConstraintLayout {

    public interface BravaRelDelegate {}

    public interface OnCloseMoreAppsHandler {
        void handleClose(MoreAppsView moreapps, BundleCopy nextAction);
    }

    private final ElapsedTimer clickThrottle;
    private final JsBridge jsBridge;
    private final ActivityOnResumeChecker resumeChecker;
    private final WebViewHolder binding;
    private final StoreLauncher.Market marketConfig;
    private boolean isReady;
    private String startUrl;
    private OnCloseMoreAppsHandler onCloseHandler;
    private BravaRelDelegate bravaRelDelegate;
    private JSONObject pendingAppInfo;

    public final OnCloseMoreAppsHandler getOnCloseMoreAppsHandler() {
        return onCloseHandler;
    }

    public final void setOnCloseMoreAppsHandler(OnCloseMoreAppsHandler handler) {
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
        marketConfig = StoreLauncher.getMarket();
        isReady = true;
        startUrl = "";
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(kr.co.sysavan.ssgamelib.R.layout.moreapps_view, this, false);
        addView(rootView);
        // 필요한 뷰가 하나라도 없으면 해당 ID 로 예외를 던진다.
        int missingId;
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

            binding = new WebViewHolder(close, divider, webView, networkErrorLayout, progressBar, retry, toolbarLayout);
            close.setOnClickListener(new ViewClickListener(this, 1));
            networkErrorLayout.setVisibility(8);
            webView.setWebViewClient(new MoreAppsWebViewClient());
            webView.t.put("", jsBridge);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    binding.progressBar.setProgress(newProgress == 100 ? 0 : newProgress);
                }
            });
            retry.setOnClickListener(new ClickHandler(0, this));
            ViewSupport.setListener(toolbarLayout, new ToolbarLayoutListener(this));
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
        ProcessLifecycleOwner.B.y.a(resumeChecker);
        binding.webView.loadUrl(startUrl);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LoggerProvider.logger.debug("onDetachedFromWindow", null);
        ProcessLifecycleOwner.B.y.c(resumeChecker);
    }

    public final class JsBridge {

        public JsBridge() {
        }

        @JavascriptInterface
        public final boolean checkAppInstalled(Object appInfo) {
            Object result;
            try {
                JSONObject appInfoJson = (JSONObject) appInfo;

                Sequence apiFlags = SequenceFactory.sequenceOf(new Boolean[]{Boolean.FALSE, Boolean.TRUE});
                Iterator iterator = new TransformingSequence(apiFlags,
                        new UrlSchemeMapper(this, appInfoJson)).iterator();
                boolean hasAny = false;
                while (iterator.hasNext()) {
                    String scheme = (String) iterator.next();
                    if (!StringUtils.isBlank(scheme) && xj0.c(Uri.parse(scheme))) {
                        hasAny = true;
                        break;
                    }
                }

                result = hasAny;
            }
            catch (Throwable e) {
                result = k_2.b(e);
            }
            return (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
        }

        @JavascriptInterface
        public final void installOrLaunchApp(Object appInfo) {
            MoreAppsView view = MoreAppsView.this;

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
            String appVersion = AppArchive.getPackageInfo(SSAppHolder.getSharedApplication()).versionName;

            JSONObject info = new JSONObject();
            info.put("market", marketConfig.name);
            info.put("os", "android");
            info.put("os_version", Build.VERSION.RELEASE.toString());
            info.put("model", Build.MODEL);
            info.put("app_bundle_or_pkg", getContext().getPackageName());
            info.put("app_version", appVersion);
            return info;
        }

        public final String getMarketValue(String key, JSONObject appInfo) {
            String suggestedValue = appInfo.optString(key);
            StoreLauncher.Market market = marketConfig;
            return appInfo.optString(market.name + "_" + key, suggestedValue);
        }

        String getUrlSchemeFromAppInfo(JSONObject appInfo, boolean isApi) {
            String scheme = getMarketValue("url_scheme", appInfo);
            if (StringUtils.isBlank(scheme)) {
                return "";
            }
            if (!StringSearch.contains(scheme, "://")) {
                return scheme.concat(isApi ? "://api" : "://");
            }
            if (!scheme.endsWith("://") || !isApi) {
                return scheme;
            }
            return scheme.concat("api");
        }
    }

    public final class ActivityOnResumeChecker implements g_2 {

        public ActivityOnResumeChecker() {
        }

        @Override
        public void a(LifecycleOwner owner) {
            MoreAppsView view = MoreAppsView.this;
            if (view.pendingAppInfo != null) {
                if (jsBridge.checkAppInstalled(view.pendingAppInfo)) {
                    DWebView webView = view.binding.webView;
                    Object[] args = new Object[1];
                    JSONObject appInfo = view.pendingAppInfo;
                    Intrinsics.c(appInfo);
                    args[0] = appInfo;
                    synchronized (webView) {
                        DWebView.d_2 callInfo = new DWebView.d_2(++webView.v, args);
                        ArrayList<DWebView.d_2> queue = webView.y;
                        if (queue != null) {
                            queue.add(callInfo);
                        } else {
                            String script = String.format("window._handleMessageFromNative(%s)", callInfo.toString());
                            webView.i(new wendu.dsbridge.clone.b_2(webView, script));
                        }
                    }
                }
                view.pendingAppInfo = null;
            }
        }

        @Override
        public void b(LifecycleOwner owner) {

        }

        @Override
        public void e(LifecycleOwner owner) {

        }

        @Override
        public void f(LifecycleOwner owner) {

        }

        @Override
        public void g(LifecycleOwner owner) {

        }

        @Override
        public void i(LifecycleOwner owner) {

        }
    };

    public final class MoreAppsWebViewClient extends WebViewClient {

        public MoreAppsWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!Intrinsics.a(url, "about:blank")) {
                binding.networkErrorLayout.setVisibility(GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            binding.webView.loadUrl("about:blank");
            binding.networkErrorLayout.setVisibility(VISIBLE);
        }

        @java.lang.Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }
    }

}

package actions;

import android.net.Uri;

import com.google.android.gms.internal.ads.UriLauncher;

import kotlin.text.StringsKt;

import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.sscore.StoreLauncher;

import org.json.JSONObject;

/**
 * The page's install-or-launch: opens an installed app through its url scheme, else its store page.
 * An app sent to the store is remembered, so the page hears of it once it is installed.
 */
public final class InstallOrLaunchAction implements Runnable {
    public final Object appInfo;
    public final MoreAppsView.JsBridge jsBridge;
    public final MoreAppsView view;
    public final int kind;

    public InstallOrLaunchAction(Object appInfo, MoreAppsView.JsBridge jsBridge, MoreAppsView view, int kind) {
        this.appInfo = appInfo;
        this.jsBridge = jsBridge;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        JSONObject info = (JSONObject) appInfo;
        if (jsBridge.checkAppInstalled(info)) {
            for (boolean isApi : new boolean[]{false, true}) {
                String scheme = jsBridge.getUrlSchemeFromAppInfo(info, isApi);
                if (!StringsKt.isBlank(scheme) && UriLauncher.canOpen(Uri.parse(scheme))
                        && UriLauncher.openUri(Uri.parse(scheme), null, true, 4)) {
                    return;
                }
            }
        }
        view.pendingAppInfo = info;
        StoreLauncher.UtmParams utm = new StoreLauncher.UtmParams();
        utm.utmMedium = jsBridge.getMarketValue("utm_medium", info);
        utm.utmCampaign = jsBridge.getMarketValue("utm_campaign", info);
        StoreLauncher.launchMarket(StoreLauncher.currentMarket(), jsBridge.getMarketValue("app_id", info), true, utm);
    }
}

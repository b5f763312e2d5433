/*
 * checkAppInstalled maps its false and true flags through this function. Each flag becomes the
 * isApi argument of getUrlSchemeFromAppInfo on the stored bridge and app info, so false yields the
 * plain scheme and true the api variant.
 */
package kr.co.sysavan.moreapps;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class UrlSchemeMapper extends Lambda implements Function1 {
    public final MoreAppsView.JsBridge jsBridge;
    public final JSONObject appInfo;

    public UrlSchemeMapper(MoreAppsView.JsBridge jsBridge, JSONObject appInfo) {
        super(1);
        this.jsBridge = jsBridge;
        this.appInfo = appInfo;
    }

    @Override
    public final Object invoke(Object api) {
        boolean isApi = (Boolean) api;
        return jsBridge.getUrlSchemeFromAppInfo(appInfo, isApi);
    }
}

/*
 * Works out which app store the running app belongs to and opens that store's product page for a
 * given app id. currentMarket and findMarket match the package name, or failing that the CMS id,
 * against each store's key. launchMarket then builds a store-specific intent from the result and
 * starts it from the shared application, optionally falling back to a browser page. UtmParams
 * supplies the Google Play referrer query, and exceptions from starting an activity are logged and
 * turned into a false return.
 */
package kr.co.sysavan.sscore;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StoreLauncher {

    /**
     * Created on first use, so no logger is built unless a launch error is caught.
     */
    public static final kotlin.Lazy logger = kotlin.LazyKt.lazy(LoggerInitializer.StoreLauncherLogger.INSTANCE);

    /**
     * 현재 실행되고 있는 앱에 대한 스토어 종류를 반환함.
     */
    public static Market2 currentMarket() {
        // The package name is matched first; the CMS id is consulted only when it yields
        // UnknownMarket, and that second result is returned even if it is also unknown.
        String pkgName = SSAppHolder.getSharedApplication().getPackageName();
        Market2 market = findMarket(pkgName);
        if (market instanceof Market2.UnknownMarket) {
            market = findMarket(SSCore.getCmsId());
        }
        return market;
    }

    public static final Market2 findMarket(String cmsIdOrPackageName) {
        Intrinsics.checkNotNullParameter(cmsIdOrPackageName, "cmsIdOrPackageName");
        // Matching uses the lower-cased text, but the UnknownMarket key below is cut from the
        // original casing.
        String lowerStr = cmsIdOrPackageName.toLowerCase(Locale.ROOT);
        Iterable candidate = (Iterable) CollectionsKt.listOf(new Market2[]{
                Market2.GoogleMarket.INSTANCE,
                Market2.AmazonMarket.INSTANCE,
                Market2.SamsungMarket.INSTANCE
        });

        // "_<key>" 형태가 우선, 그 다음 key 자체를 찾는다.
        for (Object item : candidate) {
            // The first pass needs the key preceded by an underscore and wins over any bare match:
            // "googlemarket_x_amazon" returns AmazonMarket here even though Google is listed
            // first.
            if (StringsKt.contains(lowerStr, "_" + ((Market2) item).key, false)) {
                return (Market2) item;
            }
        }
        // Bare keys are tried only when no "_key" matched, in list order Google, Amazon, Samsung.
        for (Object item : candidate) {
            if (StringsKt.contains(lowerStr, ((Market2) item).key, false)) {
                return (Market2) item;
            }
        }
        // Takes the text before the first underscore, or the whole input when there is none:
        // "abc_android_foo" gives UnknownMarket("abc").
        return new Market2.UnknownMarket(StringsKt.substringBefore(cmsIdOrPackageName, "_", cmsIdOrPackageName));
    }

    /**
     * Returns true only if an activity was started, from the store intent or the browser fallback;
     * UnknownMarket never tries a store, and any other Market2 subclass throws
     * NoWhenBranchMatchedException.
     */
    public static boolean launchMarket(Market2 market, String marketAppId, boolean enableWebIfFailed, UtmParams utm) {
        Intrinsics.checkNotNullParameter(market, "market");
        Intrinsics.checkNotNullParameter(marketAppId, "marketAppId");
        boolean isGoogleMarket = market instanceof Market2.GoogleMarket;
        boolean marketSucceed;
        if (isGoogleMarket) {
            try {
                String queryText;
                // Without utm the referrer is omitted; with it, buildUri always adds utm_source,
                // so a referrer is sent.
                if (utm != null) {
                    queryText = utm.buildUri(Uri.EMPTY).getEncodedQuery();
                    if (queryText == null) {
                        queryText = "";
                    }
                } else {
                    queryText = "";
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Uri.Builder builder = Uri.parse("https://play.google.com/store/apps/details").buildUpon();
                builder.appendQueryParameter("id", marketAppId);
                if (!StringsKt.isBlank(queryText)) {
                    // appendQueryParameter encodes the already-encoded query again, so
                    // "utm_source=app_abc" travels as "utm_source%3Dapp_abc" inside one referrer
                    // value.
                    builder.appendQueryParameter("referrer", queryText);
                }
                intent.setData(builder.build());
                // Pins the intent to the Play Store app; if that app is absent, startActivity
                // throws and the catch reports failure.
                intent.setPackage("com.android.vending");
                SSAppHolder.getSharedApplication().startActivity(intent);
                marketSucceed = true;
            } catch (Exception e) {
                ((Logger) logger.getValue()).error("", e);
                marketSucceed = false;
            }
        } else if (market instanceof Market2.SamsungMarket) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("samsungapps://ProductDetail/".concat(marketAppId)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SSAppHolder.getSharedApplication().startActivity(intent);
                marketSucceed = true;
            } catch (Exception e) {
                ((Logger) logger.getValue()).error("", e);
                marketSucceed = false;
            }
        } else if (market instanceof Market2.AmazonMarket) {
            try {
                Intent intent = new Intent();
                // An id containing a dot is treated as a package name (p=), otherwise as an ASIN
                // (asin=); the same rule picks the web URL below.
                intent.setData(Uri.parse(StringsKt.contains(marketAppId, ".", false)
                        ? "amzn://apps/android?p=".concat(marketAppId)
                        : "amzn://apps/android?asin=".concat(marketAppId)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SSAppHolder.getSharedApplication().startActivity(intent);
                marketSucceed = true;
            } catch (Exception e) {
                ((Logger) logger.getValue()).error("", e);
                marketSucceed = false;
            }
        } else if (market instanceof Market2.UnknownMarket) {
            marketSucceed = false;
        } else {
            throw new NoWhenBranchMatchedException();
        }

        // The fallback runs only after a store failure, and its outcome replaces the store result;
        // with the fallback disabled, a failure simply returns false.
        if (!marketSucceed && enableWebIfFailed) {
            String webPageAddr;
            if (isGoogleMarket) {
                webPageAddr = "https://market.android.com/details?id=" + marketAppId;
            } else if (market instanceof Market2.SamsungMarket || !(market instanceof Market2.AmazonMarket)) {
                webPageAddr = "";
            } else {
                webPageAddr = StringsKt.contains(marketAppId, ".", false)
                        ? "https://www.amazon.com/gp/mas/dl/android?p=" + marketAppId
                        : "https://www.amazon.com/gp/mas/dl/android?asin=" + marketAppId;
            }

            boolean webSucceed = false;
            if (webPageAddr.length() != 0) {
                try {
                    Uri browserUri = Uri.parse(webPageAddr);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    SSAppHolder.getSharedApplication().startActivity(browserIntent);
                    webSucceed = true;
                } catch (Exception e) {
                    ((Logger) logger.getValue()).error("", e);
                }
            }
            marketSucceed = webSucceed;
        }
        return marketSucceed;
    }

    /**
     * 패키지 이름이나 cms id 에 포함된 key 로 구분되는 스토어 종류.
     */
    public abstract static class Market2 {
        /**
         * Substring matched by findMarket; for UnknownMarket it is the text before the first
         * underscore rather than a store key.
         */
        public final String key;

        public Market2(String key) {
            this.key = key;
        }

        public static final class GoogleMarket extends Market2 {
            public static final Market2.GoogleMarket INSTANCE = new Market2.GoogleMarket();

            public GoogleMarket() {
                super("googlemarket");
            }
        }

        public static final class SamsungMarket extends Market2 {
            public static final Market2.SamsungMarket INSTANCE = new Market2.SamsungMarket();

            public SamsungMarket() {
                super("ssapps");
            }
        }

        public static final class AmazonMarket extends Market2 {
            public static final Market2.AmazonMarket INSTANCE = new Market2.AmazonMarket();

            public AmazonMarket() {
                super("amazon");
            }
        }

        /**
         * Created per lookup, unlike the three shared singletons, and carries the unmatched prefix
         * as its key.
         */
        public static final class UnknownMarket extends Market2 {
            public UnknownMarket(String key) {
                super(key);
            }
        }
    }

    /**
     * 스토어 주소에 사용할 유입 경로 정보
     */
    public static final class UtmParams {
        /**
         * Public mutable fields; an empty utmSource is replaced in buildUri, while an empty medium
         * or campaign is omitted.
         */
        public String utmSource = "";
        public String utmMedium = "";
        public String utmCampaign = "";

        /**
         * utm_source is always added. When it is blank, it is built from the package name. For
         * example, "kr.co.sysavan.abc_android_googlemarket" becomes "app_abc".
         */
        public final Uri buildUri(Uri srcUri) {
            Uri.Builder builder = srcUri.buildUpon();
            String source = utmSource;
            if (StringsKt.isBlank(source)) {
                // 값이 없으면 패키지 이름에서 "app_" 형태의 값을 만든다.
                String pkgName = SSAppHolder.getSharedApplication().getPackageName();
                // Prefix and suffix checks are case-sensitive, and only the Google Play suffix is
                // stripped, so "kr.co.sysavan.abc_android_ssapps" yields "app_abc_android_ssapps".
                if (StringsKt.startsWith(pkgName, "kr.co.sysavan.", false)) {
                    pkgName = pkgName.substring("kr.co.sysavan.".length());
                }
                if (pkgName.endsWith("_android_googlemarket")) {
                    // 21 is the length of "_android_googlemarket".
                    pkgName = pkgName.substring(0, pkgName.length() - 21);
                }
                source = "app_".concat(pkgName);
            }
            builder.appendQueryParameter("utm_source", source);
            // Unlike utm_source, these use a length test, so a whitespace-only value is still
            // appended.
            if (utmMedium.length() > 0) {
                builder.appendQueryParameter("utm_medium", utmMedium);
            }
            if (utmCampaign.length() > 0) {
                builder.appendQueryParameter("utm_campaign", utmCampaign);
            }
            return builder.build();
        }
    }
}

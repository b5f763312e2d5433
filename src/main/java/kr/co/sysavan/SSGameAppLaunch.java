/*
 * Helpers that check for, launch or install another app, given a package name and a URL scheme.
 * getProperPkgName takes a package name from the installed-package list, or else from the first
 * activity that handles the scheme. isInstalled asks UriLauncher directly. runApp and installApp
 * do not act at once: each wraps its work in a Function0 and enqueues it on SharedGLQueue, then
 * returns true before that work has run.
 */
package kr.co.sysavan;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.internal.ads.UriLauncher;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.StoreLauncher;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

import kotlin.Result;
import kotlin.Unit;

import kotlin.text.StringsKt;

public final class SSGameAppLaunch {
    public static final SSGameAppLaunch INSTANCE = new SSGameAppLaunch();

    public static final String getProperPkgName(String pkgName, String urlScheme) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(urlScheme, "urlScheme");
        PackageManager pkgMgr = SSAppHolder.getSharedApplication().getPackageManager();
        List<PackageInfo> installedPackages = pkgMgr.getInstalledPackages(0);
        Intrinsics.checkNotNullExpressionValue(installedPackages, "pkgMgr.getInstalledPackages(0)");
        // The capacity comes from the source list's size, so the name list is allocated once.
        ArrayList<String> installedNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(installedPackages, 10));
        for (PackageInfo info : installedPackages) {
            installedNames.add(info.packageName);
        }

        // An exact match returns the caller's name unchanged and skips the intent query.
        if (installedNames.contains(pkgName)) {
            return pkgName;
        }

        // Otherwise take the package of the first activity that handles the URL scheme.
        Object resolvedName;
        try {
            Uri uri = Uri.parse(urlScheme);
            Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
            Intent queryIntent = new Intent("android.intent.action.VIEW", uri);
            List<ResolveInfo> resolved = pkgMgr.queryIntentActivities(queryIntent, 0);
            Intrinsics.checkNotNullExpressionValue(resolved, "pkgMgr.queryIntentActivities(queryIntent, 0)");
            // CollectionsKt.first throws when no activity handles the scheme; the catch below
            // turns that into a failure.
            resolvedName = CollectionsKt.first(resolved).activityInfo.packageName;
        } catch (Throwable e) {
            // Any Throwable, whether from parsing, the query or an empty result, is wrapped as a
            // Result failure and not rethrown.
            resolvedName = ResultKt.createFailure(e);
        }

        // A failure becomes an empty string. For example, a package that is not installed, with a
        // scheme that has no handler, returns "".
        return (String) (resolvedName instanceof Result.Failure ? "" : resolvedName);
    }

    private SSGameAppLaunch() {
    }

    public static final boolean isInstalled(String pkgName, String urlScheme) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(urlScheme, "urlScheme");
        Uri uri = Uri.parse(urlScheme);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
        // Unlike getProperPkgName, nothing here catches a failure, so any exception from parsing
        // or UriLauncher reaches the caller.
        return UriLauncher.isInstalled(uri, pkgName);
    }

    public static final boolean runApp(final String pkgName, final String urlScheme) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(urlScheme, "urlScheme");
        final class RunAppTask extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                Uri uri = Uri.parse(urlScheme);
                Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
                // If the scheme cannot be opened, try launching by package name alone.
                if (!UriLauncher.openUri(uri, pkgName, true, 4) && !StringsKt.isBlank(pkgName)) {
                    Uri emptyUri = Uri.EMPTY;
                    Intrinsics.checkNotNullExpressionValue(emptyUri, "EMPTY");
                    // Fallback: an empty Uri with only the package name. It runs only when the
                    // scheme launch failed and pkgName has non-blank text.
                    UriLauncher.openUri(emptyUri, pkgName, true, 4);
                }

                return Unit.INSTANCE;
            }

            public RunAppTask() {
                super(0);
            }
        }
        SharedGLQueue.INSTANCE.enqueue(new RunAppTask());
        // True means the launch was queued, not that it succeeded; a failed launch is never
        // reported back.
        return true;
    }

    public static final boolean installApp(final String market, final String appId, final String utmMedium, final String utmCampaign) {
        Intrinsics.checkNotNullParameter(market, "market");
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(utmMedium, "utmMedium");
        Intrinsics.checkNotNullParameter(utmCampaign, "utmCampaign");
        final class InstallAppTask extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                StoreLauncher.UtmParams utmParams = new StoreLauncher.UtmParams();
                utmParams.utmMedium = utmMedium;
                utmParams.utmCampaign = utmCampaign;
                // findMarket maps the market string to a store, and the app id goes to
                // launchMarket together with the UTM medium and campaign.
                StoreLauncher.launchMarket(StoreLauncher.findMarket(market), appId, false, utmParams);
                return Unit.INSTANCE;
            }

            public InstallAppTask() {
                super(0);
            }
        }
        SharedGLQueue.INSTANCE.enqueue(new InstallAppTask());
        // As with runApp, this returns true once the task is queued, whatever the store launch
        // later does.
        return true;
    }
}

/*
 * Opens a URL in a browser Custom Tab, preferring Chrome when it is installed, and hands the URL
 * to UriLauncher when the launch throws. The activity only passes through: onCreate opens its url
 * extra and finishes at once. showLinkDialog first shows a BravaRelDialog, and its first callback
 * passes the link to OpenCustomTabAction, which calls openCustomTab.
 */
package kr.co.sysavan.pinkfongid.membership.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.ads.UriLauncher;

import bravarel.BravaRelDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.sscore.ActivityTracker;
import kr.co.sysavan.sscore.SSAppHolder;


public final class CustomTabWebActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 0;

    public static final class Companion {

        @SuppressLint({"WrongConstant"})
        public static Object openCustomTab(Activity activity, String str) {
            Object objCreateFailure;
            // The extras below mark this VIEW intent as a Custom Tabs launch; browsers look for
            // the session key, here holding a null binder, to open the page as a tab.
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
            if (!viewIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                viewIntent.putExtras(bundle);
            }
            viewIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            viewIntent.putExtras(new Bundle());
            viewIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2);
                        Uri uri = Uri.parse(str);
            // A non-null launch intent means Chrome is installed, so the intent is pinned to it;
            // otherwise the system picks any handler for the URI.
            Intent launchIntentForPackage = SSAppHolder.getSharedApplication().getPackageManager().getLaunchIntentForPackage("com.android.chrome");
            Intent intent = viewIntent;
            if (launchIntentForPackage != null) {
                intent.setPackage("com.android.chrome");
            }
            // Any throwable from the launch, such as no app able to take the URI, is kept as a
            // Kotlin Result failure instead of propagating.
            try {
                intent.setData(uri);
                ContextCompat.startActivity(activity, intent, null);
                objCreateFailure = Unit.INSTANCE;
            } catch (Throwable th) {
                objCreateFailure = ResultKt.createFailure(th);
            }
            // when the custom tab could not be started, the URL goes to a fallback handler
            if (objCreateFailure != Unit.INSTANCE) {
                try {
                    Uri uri2 = Uri.parse(str);
                    Intrinsics.checkNotNullExpressionValue(uri2, "parse(this)");
                    // Failures of this fallback are discarded, so the method still returns the
                    // first failure.
                    UriLauncher.openUri(uri2, null, false, 7);
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
            }
            // Unit.INSTANCE means the tab itself was launched; anything else is the failure
            // object.
            return objCreateFailure;
        }

        public static void showLinkDialog(Activity activity, String url) {
            // Throws if url is null; a null activity is replaced by the tracked current one, and
            // if there is none the method returns without showing a dialog.
            Intrinsics.checkNotNullParameter(url, "url");
            if (activity == null) {
                activity = ActivityTracker.getCurrentActivity();
                if (activity == null) {
                    return;
                }
            }
            OpenCustomTabAction openAction = new OpenCustomTabAction(activity, url);
            // The first callback opens the link; the second does nothing.
            BravaRelDialog bravaRelDialog = new BravaRelDialog(activity, () -> {
                openAction.invoke();
                return Unit.INSTANCE;
            }, () -> Unit.INSTANCE);
            bravaRelDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String stringExtra = getIntent().getStringExtra("url");
        if (stringExtra != null) {
            Companion.openCustomTab(this, stringExtra);
        }
        // Called even when there is no url extra, so this activity never stays on screen.
        finish();
    }
}

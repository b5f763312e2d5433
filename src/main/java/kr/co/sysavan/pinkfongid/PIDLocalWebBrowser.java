/*
 * Shows the URL from the launching intent in a FinestWebView screen, with the find, share,
 * copy-link and open-with menu entries turned off. The builder travels to that screen serialized
 * in the intent under "FinestWebView". The nested activity checks each navigation and sends links
 * starting with "oauth2-" back into this app as a VIEW intent, so a redirect lands in the app
 * instead of loading as a page.
 */
package kr.co.sysavan.pinkfongid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.finestwebview.FinestWebViewActivity;
import com.thefinestartist.finestwebview.listeners.BroadCastManager;
import com.thefinestartist.finestwebview.listeners.WebViewListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PIDLocalWebBrowser extends AppCompatActivity {
    public static final class PIDLocalWebBrowserImpl extends FinestWebViewActivity {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            // Links with the "oauth2-" prefix are limited to this app's own package, so only this
            // app's activities can receive them. Returning true stops the web view from loading
            // them.
            if ( url.startsWith("oauth2-") ) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage(this.getPackageName());
                    startActivity(intent);
                    return true;
                } catch(Exception e) {
                    // No handler for the link; the web view loads it itself.
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // This is null when the intent has no data; String.valueOf then gives the text "null" as
        // the URL.
        Uri url =  intent.getData();

        // Hands the URL to the in-app web view and closes this activity.
        FinestWebView.Builder builder = new FinestWebView.Builder(this);
        Boolean disabled = Boolean.FALSE;
        builder.showMenuFind = disabled;
        builder.showMenuShareVia = disabled;
        builder.showMenuCopyLink = disabled;
        builder.showMenuOpenWith = disabled;
        builder.customActivity = PIDLocalWebBrowserImpl.class;
        builder.url = String.valueOf(url);
        builder.data = null;
        // The builder's identity hash serves as its key, which pairs the listener broadcast
        // manager with this builder.
        builder.key = System.identityHashCode(builder);
        List<WebViewListener> listeners = builder.listeners;
        Context context = builder.context;
        if (!listeners.isEmpty()) {
            Integer key = builder.key;
            Intrinsics.checkNotNull(key);
            int keyValue = key;
            new BroadCastManager(context, keyValue, listeners);
        }
        Intent browserIntent = new Intent(context, builder.customActivity);
        browserIntent.putExtra("FinestWebView", builder);
        browserIntent.addFlags(268435456);
        context.startActivity(browserIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(builder.animationOpenEnter, builder.animationOpenExit);
        }

        this.finish();
    }
}

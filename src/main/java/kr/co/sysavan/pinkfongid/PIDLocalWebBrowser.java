package kr.co.sysavan.pinkfongid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import dc.h_2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PIDLocalWebBrowser extends AppCompatActivity {
    public static final class PIDLocalWebBrowserImpl extends ib.c_2 {
        @Override
        public final boolean x(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            // Matching links go out as ACTION_VIEW limited to this app's package, so only this
            // app's own activities can receive them. Returns true once the activity starts.
            if ( h_2.o(url, "oauth2-") ) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage(this.getPackageName());
                    startActivity(intent);
                    return true;
                } catch(Exception e) {
                    // No handler for the link; the web view loads it itself.
                }
            }
            return super.x(view, url);
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Uri url =  intent.getData();

        // Hands the URL to the in-app web view and closes this activity.
        ib.a_2 builder = new ib.a_2(this);
        Boolean disabled = Boolean.FALSE;
        builder.v0 = disabled;
        builder.t0 = disabled;
        builder.x0 = disabled;
        builder.z0 = disabled;
        builder.z1 = PIDLocalWebBrowserImpl.class;
        // String.valueOf turns missing intent data into the text "null" rather than throwing.
        builder.y1 = String.valueOf(url);
        builder.x1 = null;
        // The builder's identity hash is the key that ties the listeners below to this one launch.
        builder.v = System.identityHashCode(builder);
        List<kb.b_2> listeners = builder.u;
        Context context = builder.t_3;
        // The listener object is built only when listeners were added.
        if (!listeners.isEmpty()) {
            Integer key = builder.v;
            Intrinsics.checkNotNull(key);
            int keyValue = key;
            new kb.a_2(context, keyValue, listeners);
        }
        Intent browserIntent = new Intent(context, builder.z1);
        // The whole builder travels as the "FinestWebView" extra, and the target activity reads it
        // under that key.
        browserIntent.putExtra("FinestWebView", builder);
        browserIntent.addFlags(268435456);
        context.startActivity(browserIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(builder.B0, builder.C0);
        }

        // Finishing right after the start keeps this trampoline activity off the back stack.
        this.finish();
    }
}

package kr.co.sysavan.pinkfongid;

import activityresult.ResultCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.k_2;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.sscore.TaggedLogger;

import nb.h_2;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.f_2;

import org.json.JSONException;
import org.json.JSONObject;

import alvalin.AuthCompletionHandler;
import app.alvalin.PinkfongID;

import yd.d_2;

/**
 * Runs one authorization request in a browser, exchanges the returned code for tokens and
 * finishes. onCreate fills authRequest from saved state or launch extras. Every later use throws
 * if it was never set.
 */
public final class PIDManagementActivity extends AppCompatActivity {
    @Override
    @SuppressLint({"UnspecifiedImmutableFlag"})
    public final void onResume() {
        super.onResume();
        // Before API 21 the result comes back through pending intents carrying the "extrafailed" extra.
        if (this.authStarted && !this.useResultLauncher && this.getIntent().hasExtra("extrafailed")) {
            // The extra's value reaches handleAuthResponse as isSucceeded: true from the
            // completion intent, false from the cancel intent.
            boolean failed = this.getIntent().getBooleanExtra("extrafailed", false);
            this.handleAuthResponse(this.getIntent(), failed);
        }

        // authStarted stops the browser from launching again when the activity resumes after
        // returning or after being recreated.
        if (!this.authStarted) {
            PinkfongID pinkfongID = PinkfongID.Companion;
            net.openid.appauth.d_2 authService = pinkfongID.getAuthService();
            d_2 request = this.authRequest;
            if ( request == null ) {
                Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                throw null ;
            }
            p.c_2.a_2 builder = authService.a(new Uri[] {request.d()});
            builder.a.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            builder.b();
            request = this.authRequest;
            if (request == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                throw null;
            }

            p.c_2 customTabsIntent = builder.a();

            net.openid.appauth.d_2 service = pinkfongID.getAuthService();
            Uri requestUri = request.d();
            Intrinsics.checkNotNullExpressionValue(requestUri, "request!!.toUri()");
            zd.a_2 browser = service.c;
            Intent authIntent;
            Boolean useCustomTab = browser.d;
            Intrinsics.checkNotNullExpressionValue(
                useCustomTab,
                "authService.browserDescriptor.useCustomTab"
            );

            // Without a custom tab, a plain ACTION_VIEW intent opens the request URI.
            if (useCustomTab) {
                authIntent = customTabsIntent.a;

                Intrinsics.checkNotNullExpressionValue(
                    authIntent,
                    "{\n            customTabsIntent.intent\n        }"
                );
            } else {
                authIntent = new Intent(Intent.ACTION_VIEW);
            }

            authIntent.setPackage(browser.a);
            authIntent.setData(requestUri);
            TaggedLogger logger = PinkfongID.logger;
            StringBuilder message = new StringBuilder();
            message.append("Using ");
            message.append(authIntent.getPackage());
            message.append(" as browser for auth, custom tab = ");
            message.append(browser.d);
            logger.debug(message.toString(), (Throwable)null);
            logger.debug("Initiating authorization request to " + request.a.a, (Throwable)null);
            // On API 21 and above the result comes back through authLauncher. Below that it comes
            // back through the two pending intents.
            if (this.useResultLauncher) {
                d_2 launchRequest = this.authRequest;
                if (launchRequest == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                    throw null;
                }

                Intent intent = AuthorizationManagementActivity.s(
                    this,
                    launchRequest,
                    authIntent,
                    null,
                    null
                );
                this.authLauncher.launch(intent);
            } else {
                // Request codes 0 and 1 keep the two pending intents apart. PendingIntent matching
                // ignores extras, so with a single code the cancel intent would reuse the
                // completion one.
                Intent rerenderIntent = new Intent(this, PIDManagementActivity.class);
                rerenderIntent.putExtra("extrafailed", true);
                rerenderIntent.setFlags(603979776);
                Intent cancelIntent = new Intent(this, PIDManagementActivity.class);
                cancelIntent.putExtra("extrafailed", false);
                cancelIntent.setFlags(603979776);
                d_2 launchRequest = this.authRequest;
                if (launchRequest == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                    throw null;
                }
                this.startActivity(
                        AuthorizationManagementActivity.s(
                                this,
                                launchRequest,
                                authIntent,
                                PendingIntent.getActivity(this, 0, rerenderIntent, 0),
                                PendingIntent.getActivity(this, 1, cancelIntent, 0)
                        )
                );
                }

                // Set only after a launch, and saved in onSaveInstanceState, so a recreated
                // activity waits for the result instead of launching again.
                this.authStarted = true;
                return;
        }
    }
    public final boolean useResultLauncher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public final ActivityResultLauncher<Intent> authLauncher;

    public boolean authStarted;

    /**
     * A null bundle logs a warning and finishes without setting a result. Any Throwable while
     * parsing, including a missing "authRequest" string, is caught rather than thrown.
     */
    public final void restoreState(Bundle state) {
        if (state == null) {
            PinkfongID.logger.warning("No stored state - unable to handle response", (Throwable)null);
            this.finish();
        } else {
            Object result;
            try {
                String json = state.getString("authRequest");
                Intrinsics.checkNotNull(json);
                Set<String> requestParams = d_2.s;
                this.authRequest = d_2.b(new JSONObject(json));
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = k_2.b(e);
            }

            if (h_2.a(result) != null) {
                this.finish();
                return;
            }

            // authStarted defaults to false, so launch extras without it start a new request.
            this.authStarted = state.getBoolean("authStarted", false);
        }
    }

    /**
     * Result code 0 is RESULT_CANCELED, so callers always get a cancelled result carrying the
     * given intent. lastSyncTime is reset on every finish path.
     */
    public final void finishWithIntent(Intent result) {
        this.setResult(0, result);
        this.finish();
        PinkfongID.lastSyncTime = 0L;
    }

    public final void finishWithError(net.openid.appauth.b_2 error) {
        this.setResult(0, net.openid.appauth.b_2.g(error, null).h());
        this.finish();
        // Unlike finishWithIntent, a flow error also clears the stored auth state.
        PinkfongID.clearAuthState();
        PinkfongID.lastSyncTime = 0L;
    }

    public final void handleAuthResponse(Intent data, boolean isSucceeded) {

        net.openid.appauth.b_2 exception;
        if (isSucceeded && data != null && data.getExtras() != null) {
            // Set before the exchange starts, so back presses are ignored while the token request
            // runs.
            this.responseHandled = true;
            Set<String> responseParams = net.openid.appauth.c_2.k;
            net.openid.appauth.c_2 authResponse;
            if ( data.hasExtra("net.openid.appauth.AuthorizationResponse") ) {
                try {
                    String jsonStr = data.getStringExtra("net.openid.appauth.AuthorizationResponse");
                    authResponse = net.openid.appauth.c_2.m(new JSONObject(jsonStr));
                } catch (JSONException jsonE) {
                    // A malformed response is not turned into an auth error. The exception leaves
                    // this method.
                    throw new IllegalArgumentException("Intent contains malformed auth response", (Throwable)jsonE);
                }
            } else {
                authResponse =  null ;
            }

            exception = net.openid.appauth.b_2.e(data);
            if (authResponse != null || exception != null) {
                PinkfongID.handleAuthResponse(authResponse, exception);
            }

            if ( authResponse != null && authResponse.e != null ) {
                PinkfongID pinkfongID = PinkfongID.Companion;
                PinkfongID.handleAuthResponse(authResponse, exception);
                TaggedLogger logger = PinkfongID.logger;
                logger.debug("Exchanging authorization code", (Throwable)null);
                // No extra parameters are sent with the code exchange.
                Map<String, String> additionalParams = Collections.emptyMap();
                c1.d_2.l(additionalParams, "additionalExchangeParameters cannot be null");
                String code = authResponse.e;
                if (code == null) {
                    throw new IllegalStateException("authorizationCode not available for exchange request");
                }
                d_2 request = authResponse.b;
                f_2.a_2 builder = new f_2.a_2(request.a, request.b);
                c1.d_2.k("grantType cannot be null or empty", "authorization_code");
                builder.d = "authorization_code";
                Uri redirectUri = request.h;
                if (redirectUri != null) {
                    c1.d_2.l(redirectUri.getScheme(), "redirectUri must have a scheme");
                }

                builder.e = redirectUri;
                String codeVerifier = request.l;
                if (codeVerifier != null) {
                    yd.i_2.a(codeVerifier);
                }

                builder.h = codeVerifier;
                c1.d_2.m("authorization code must not be empty", code);
                builder.f = code;
                builder.i = yd.a_2.b(additionalParams, f_2.k);

                String scope = request.k;
                // An empty scope is sent as no scope at all.
                builder.c = !TextUtils.isEmpty(scope) ? scope : null;
                f_2 tokenRequest = builder.a();

                // AuthCompletionHandler handles the token response and is given this activity.
                AuthCompletionHandler completionHandler = new AuthCompletionHandler(this );
                pinkfongID.getAuthService().b(tokenRequest, completionHandler);
            } else if (exception != null) {
                PinkfongID.logger.error("Authorization flow failed: " + exception.getMessage(), (Throwable)null);
                this.finishWithError(exception);
            } else {
                PinkfongID.logger.error("No authorization state retained - reauthorization required", (Throwable)null);
                this.finishWithIntent(net.openid.appauth.b_2.g(net.openid.appauth.b_2.a_2.e, null).h());
            }
        } else {
            // A failed result, missing data or missing extras are all treated as a cancel by the
            // user.
            PinkfongID.logger.debug("Authorization flow canceled by user", (Throwable)null);
            this.finishWithIntent(net.openid.appauth.b_2.g(net.openid.appauth.b_2.b_3.a, null).h());
        }
    }

    public d_2 authRequest;

    public boolean responseHandled;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is handled only on the pre-API-21 path. Any result code other than
        // RESULT_CANCELED counts as success.
        if (!this.useResultLauncher && requestCode == 100) {
            this.handleAuthResponse(data, resultCode != Activity.RESULT_CANCELED);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored once a response is being handled, so the exchange cannot be left midway.
        if (!this.responseHandled) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over launch extras, so recreation keeps authStarted and the original
        // request.
        Bundle stateToRestore = savedInstanceState != null ? savedInstanceState : this.getIntent().getExtras();
        this.restoreState(stateToRestore);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Only the pending-intent path stores the new intent, because onResume reads its
        // extrafailed extra.
        if (!this.useResultLauncher) {
            this.setIntent(intent);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("authStarted", this.authStarted);
        d_2 request = this.authRequest;
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authRequest");
            throw null;
        }

        // Writes both keys that restoreState reads back.
        outState.putString("authRequest", request.a());
    }

    public PIDManagementActivity() {
        // Registered in the constructor because the activity result API requires registration
        // before the activity is created.
        ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(
            new d.c_2(),
            new ResultCallback(this)
        );
        Intrinsics.checkNotNullExpressionValue(
            launcher,
            "registerForActivityResul…CELED, it.data)\n        }"
        );
        this.authLauncher = launcher;
    }

    public static final int NO_RESULT = 0;
}

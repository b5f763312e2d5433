/*
 * Runs one OpenID authorization code flow in the browser and then trades the code for tokens.
 * onCreate restores the serialized AuthorizationRequest and the authStarted flag from saved state
 * or launch extras, and onResume starts the browser once. The answer comes back either through the
 * result launcher registered in the constructor or as a new intent that reopens this activity.
 * handleAuthResponse then either starts the token request, whose callback receives this activity,
 * or finishes with an error intent. authStarted, authRequest and responseHandled carry state
 * between these steps, and onSaveInstanceState writes the first two back.
 */
package kr.co.sysavan.pinkfongid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.sscore.Logger;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.browser.BrowserDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

import app.alvalin.CodeExchangeCoroutineKt;
import app.alvalin.PinkfongID;

public final class PIDManagementActivity extends AppCompatActivity {
    @Override
    @SuppressLint({"UnspecifiedImmutableFlag"})
    public final void onResume() {
        super.onResume();
        // Before API 21 the result comes back through pending intents carrying the "extrafailed" extra.
        if (this.authStarted && !this.useResultLauncher && !this.responseHandled && this.getIntent().hasExtra("extrafailed")) {
            // true means the completion pending intent fired; false means the cancel one did.
            boolean succeeded = this.getIntent().getBooleanExtra("extrafailed", false);
            this.getIntent().removeExtra("extrafailed");
            this.handleAuthResponse(this.getIntent(), succeeded);
        }

        // Starts the flow once; after launch, authStarted stays true, including across a restart
        // via onSaveInstanceState.
        if (!this.authStarted) {
            PinkfongID pinkfongID = PinkfongID.INSTANCE;
            AuthorizationService authService = pinkfongID.getAuthService();
            AuthorizationRequest request = this.authRequest;
            if ( request == null ) {
                Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                throw null ;
            }
            // This builder's intent is used only when the browser descriptor allows a custom tab;
            // otherwise a plain VIEW intent goes to the same browser package.
            CustomTabsIntent.Builder builder = authService.createCustomTabsIntentBuilder(request.toUri());
            builder.setShowTitle(true);
            builder.enableUrlBarHiding();
            request = this.authRequest;
            if (request == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                throw null;
            }

            CustomTabsIntent customTabsIntent = builder.build();

            AuthorizationService service = pinkfongID.getAuthService();
            Uri requestUri = request.toUri();
            Intrinsics.checkNotNullExpressionValue(requestUri, "request!!.toUri()");
            BrowserDescriptor browser = service.getBrowserDescriptor();
            Intent authIntent;
            Boolean useCustomTab = browser.useCustomTab;
            Intrinsics.checkNotNullExpressionValue(
                useCustomTab,
                "authService.browserDescriptor.useCustomTab"
            );

            if (useCustomTab) {
                authIntent = customTabsIntent.intent;

                Intrinsics.checkNotNullExpressionValue(
                    authIntent,
                    "{\n            customTabsIntent.intent\n        }"
                );
            } else {
                authIntent = new Intent(Intent.ACTION_VIEW);
            }

            // Pins the intent to the browser chosen by the auth service and points it at the full
            // authorization URI.
            authIntent.setPackage(browser.packageName);
            authIntent.setData(requestUri);
            Logger logger = PinkfongID.logger;
            StringBuilder message = new StringBuilder();
            message.append("Using ");
            message.append(authIntent.getPackage());
            message.append(" as browser for auth, custom tab = ");
            message.append(browser.useCustomTab);
            logger.debug(message.toString(), (Throwable)null);
            logger.debug("Initiating authorization request to " + request.configuration.authorizationEndpoint, (Throwable)null);
            // On API 21 and above, the result comes back to the launcher callback registered in
            // the constructor.
            if (this.useResultLauncher) {
                AuthorizationRequest launchRequest = this.authRequest;
                if (launchRequest == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                    throw null;
                }

                Intent intent = AuthorizationManagementActivity.createStartIntent(
                    this,
                    launchRequest,
                    authIntent,
                    null,
                    null
                );
                this.authLauncher.launch(intent);
            } else {
                // The completion and cancel intents bring back the existing instance of this
                // activity (SINGLE_TOP with CLEAR_TOP), which receives them in onNewIntent with
                // extrafailed set to true or false.
                Intent completionIntent = new Intent(this, PIDManagementActivity.class);
                completionIntent.putExtra("extrafailed", true);
                completionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent cancelIntent = new Intent(this, PIDManagementActivity.class);
                cancelIntent.putExtra("extrafailed", false);
                cancelIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AuthorizationRequest launchRequest = this.authRequest;
                if (launchRequest == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                    throw null;
                }
                // Request codes 0 and 1 keep the two PendingIntents apart, since intents for the
                // same component that differ only in extras would otherwise match as one.
                this.startActivity(
                        AuthorizationManagementActivity.createStartIntent(
                                this,
                                launchRequest,
                                authIntent,
                                PendingIntent.getActivity(this, 0, completionIntent, PendingIntent.FLAG_IMMUTABLE),
                                PendingIntent.getActivity(this, 1, cancelIntent, PendingIntent.FLAG_IMMUTABLE)
                        )
                );
                }

                // Set after launching in both branches, so the next onResume, on return from the
                // browser, does not start the flow again.
                this.authStarted = true;
                return;
        }
    }
    /**
     * Fixed at construction; selects the launcher path on API 21 and above and the pending-intent
     * path below it.
     */
    public final boolean useResultLauncher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public final ActivityResultLauncher<Intent> authLauncher;

    public boolean authStarted;

    /**
     * Reads the keys written by onSaveInstanceState. A missing or unparsable "authRequest" string
     * finishes the activity before authStarted is read.
     */
    public final void restoreState(Bundle state) {
        // State is null when there is no saved state and the launch intent carries no extras.
        if (state == null) {
            PinkfongID.logger.warning("No stored state - unable to handle response", (Throwable)null);
            this.finish();
        } else {
            try {
                String json = state.getString("authRequest");
                Intrinsics.checkNotNull(json);
                this.authRequest = AuthorizationRequest.jsonDeserialize(new JSONObject(json));
            } catch (Throwable e) {
                this.finish();
                return;
            }

            this.authStarted = state.getBoolean("authStarted", false);
        }
    }

    /**
     * Used for the cancel and missing-state cases; unlike finishWithError, it leaves the stored
     * auth state alone.
     */
    public final void finishWithIntent(Intent result) {
        this.setResult(0, result);
        this.finish();
        PinkfongID.lastSyncTime = 0L;
    }

    /**
     * Wraps the error as an intent via fromTemplate, then also clears the shared PinkfongID auth
     * state.
     */
    public final void finishWithError(AuthorizationException error) {
        this.setResult(0, AuthorizationException.fromTemplate(error, null).toIntent());
        this.finish();
        PinkfongID.clearAuthState();
        PinkfongID.lastSyncTime = 0L;
    }

    /**
     * isSucceeded false, a null intent, or an intent without extras all count as a user cancel and
     * finish with USER_CANCELED_AUTH_FLOW.
     */
    public final void handleAuthResponse(Intent data, boolean isSucceeded) {

        AuthorizationException exception;
        if (isSucceeded && data != null && data.getExtras() != null) {
            // Set before parsing, so from here on onBackPressed and onResume stop acting on this
            // flow.
            this.responseHandled = true;
            AuthorizationResponse authResponse;
            if ( data.hasExtra("net.openid.appauth.AuthorizationResponse") ) {
                try {
                    String jsonStr = data.getStringExtra("net.openid.appauth.AuthorizationResponse");
                    authResponse = AuthorizationResponse.jsonDeserialize(new JSONObject(jsonStr));
                } catch (JSONException jsonE) {
                    // Malformed response JSON is rethrown as IllegalArgumentException instead of
                    // being reported as an auth error.
                    throw new IllegalArgumentException("Intent contains malformed auth response", (Throwable)jsonE);
                }
            } else {
                authResponse =  null ;
            }

            exception = AuthorizationException.fromIntent(data);
            // Passes the parsed response, the exception, or both to PinkfongID when either is
            // present.
            if (authResponse != null || exception != null) {
                PinkfongID.handleAuthResponse(authResponse, exception);
            }

            // Only a response with an authorization code moves on to the token exchange. An
            // exception without a code ends the flow with that error, and having neither finishes
            // with CLIENT_ERROR.
            if ( authResponse != null && authResponse.authorizationCode != null ) {
                PinkfongID pinkfongID = PinkfongID.INSTANCE;
                PinkfongID.handleAuthResponse(authResponse, exception);
                Logger logger = PinkfongID.logger;
                logger.debug("Exchanging authorization code", (Throwable)null);
                Map<String, String> additionalParams = Collections.emptyMap();
                String code = authResponse.authorizationCode;
                if (code == null) {
                    throw new IllegalStateException("authorizationCode not available for exchange request");
                }
                AuthorizationRequest request = authResponse.request;
                // The token request reuses the original request's configuration, client id,
                // redirect URI, code verifier and nonce, so the server can match it to the
                // authorization.
                TokenRequest.Builder builder = new TokenRequest.Builder(request.configuration, request.clientId);
                builder.setGrantType("authorization_code");
                Uri redirectUri = request.redirectUri;

                builder.setRedirectUri(redirectUri);
                String codeVerifier = request.codeVerifier;

                builder.setCodeVerifier(codeVerifier);
                builder.setAuthorizationCode(code);
                builder.setAdditionalParameters(additionalParams);
                builder.setNonce(request.nonce);

                String scope = request.scope;
                // An empty or null scope is sent as null, which leaves scope out of the request.
                builder.setScope(!TextUtils.isEmpty(scope) ? scope : null);
                TokenRequest tokenRequest = builder.build();

                // The token response is handled with this activity, which gets the result.
                pinkfongID.getAuthService().performTokenRequest(tokenRequest,
                    (response, ex) -> CodeExchangeCoroutineKt.exchangeCode(pinkfongID, response, ex, this));
            } else if (exception != null) {
                PinkfongID.logger.error("Authorization flow failed: " + exception.getMessage(), (Throwable)null);
                this.finishWithError(exception);
            } else {
                PinkfongID.logger.error("No authorization state retained - reauthorization required", (Throwable)null);
                this.finishWithIntent(AuthorizationException.fromTemplate(AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR, null).toIntent());
            }
        } else {
            PinkfongID.logger.debug("Authorization flow canceled by user", (Throwable)null);
            this.finishWithIntent(AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW, null).toIntent());
        }
    }

    public AuthorizationRequest authRequest;

    public boolean responseHandled;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the legacy path handles request code 100 here; with the launcher, results arrive in
        // the constructor's callback instead.
        if (!this.useResultLauncher && requestCode == 100) {
            // Any result code other than canceled counts as success.
            this.handleAuthResponse(data, resultCode != Activity.RESULT_CANCELED);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored once a response is being handled; before that, it closes the activity
        // normally.
        if (!this.responseHandled) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the launch extras, so after a restart the stored
        // authStarted flag prevents a second browser launch.
        Bundle stateToRestore = savedInstanceState != null ? savedInstanceState : this.getIntent().getExtras();
        this.restoreState(stateToRestore);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // On the legacy path, the new intent replaces getIntent() so that onResume can read its
        // extrafailed extra.
        if (!this.useResultLauncher) {
            this.setIntent(intent);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // These keys must match restoreState's. authRequest is stored as JSON, and its absence
        // throws here.
        outState.putBoolean("authStarted", this.authStarted);
        AuthorizationRequest request = this.authRequest;
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authRequest");
            throw null;
        }

        outState.putString("authRequest", request.jsonSerializeString());
    }

    /**
     * Registered in the constructor because activity result launchers must be registered before
     * the activity reaches STARTED.
     */
    public PIDManagementActivity() {
        ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> handleAuthResponse(result.getData(), result.getResultCode() != RESULT_CANCELED)
        );
        Intrinsics.checkNotNullExpressionValue(
            launcher,
            "registerForActivityResul…CELED, it.data)\n        }"
        );
        this.authLauncher = launcher;
    }

    public static final int NO_RESULT = 0;
}

package app.alvalin

import android.content.Context
import android.net.Uri
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.browser.BrowserMatcher

/**
 * The PinkfongID login server at baseUrl: its OAuth2 endpoints, this app's client id and the
 * redirect URI ("oauth2-" scheme, received by AppAuth's RedirectUriReceiverActivity).
 */
class PidConfig(context: Context, baseUrl: String) {
    val clientId: String = context.packageName
    val redirectUri: Uri = Uri.parse("oauth2-${context.packageName.replace('_', '-')}:/callback")
    val authorizationEndpointUri: Uri = Uri.parse("$baseUrl/oauth2/authorize")
    val tokenEndpointUri: Uri = Uri.parse("$baseUrl/oauth2/token")
    val endSessionUri: Uri = Uri.parse("$baseUrl/oauth2/end_session")
    val checkGeoIPEndpointUri: Uri = Uri.parse("$baseUrl/api/geoip")
    val profileUri: Uri = Uri.parse("$baseUrl/profile")
    val browserMatcher: BrowserMatcher = AnyBrowserMatcher.INSTANCE

    fun createAuthorizationServiceConfiguration() =
        AuthorizationServiceConfiguration(authorizationEndpointUri, tokenEndpointUri, null, endSessionUri)
}

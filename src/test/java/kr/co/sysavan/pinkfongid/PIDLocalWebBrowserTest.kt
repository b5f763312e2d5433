/*
 * Drives PIDLocalWebBrowser in two steps. The launched activity forwards its view intent to
 * PIDLocalWebBrowserImpl and finishes, and the Impl loads that URL in a WebView. The test then
 * checks shouldOverrideUrlLoading: an https link returns false and stays in the page. The app's
 * oauth2 callback URL returns true and is re-sent as a view intent limited to this app's package.
 */
package kr.co.sysavan.pinkfongid

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PIDLocalWebBrowserTest {

    @Test
    fun opensItsUrlAndHandsTheSignInRedirectBackToTheApp() {
        val page = "https://login.example/profile"
        val trampoline = Robolectric.buildActivity(PIDLocalWebBrowser::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(page))).setup().get()
        assertTrue(trampoline.isFinishing)
        val started = shadowOf(trampoline).nextStartedActivity
        assertEquals(PIDLocalWebBrowser.PIDLocalWebBrowserImpl::class.java.name, started.component!!.className)

        val browser = Robolectric.buildActivity(PIDLocalWebBrowser.PIDLocalWebBrowserImpl::class.java, started).setup().get()
        // The Impl's content view holds the WebView as its first child; the cast fails if that
        // layout changes.
        val webView = browser.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        // an ordinary link stays in the web view; the sign-in redirect goes to this app
        assertFalse(browser.shouldOverrideUrlLoading(webView, "https://login.example/help"))
        val redirect = "oauth2-kr.co.sysavan.phonicsiap-android-googlemarket:/callback?code=c&state=s"
        assertTrue(browser.shouldOverrideUrlLoading(webView, redirect))
        val handedOn = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, handedOn.action)
        assertEquals(redirect, handedOn.dataString)
        // Limiting the intent to this package means no other app can receive the callback's code
        // and state.
        assertEquals(browser.packageName, handedOn.`package`)
    }
}

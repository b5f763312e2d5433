/*
 * Keeps one process-wide sign-in session: an AppAuth AuthState held in an atomic reference, saved
 * as JSON in SharedPreferences and published to the UI through a StateFlow. The public async
 * methods launch work on an IO scope, and fetchAccessToken places token refreshes behind a mutex
 * and saves every outcome through saveAuthState. The refresh token, user id and email are also
 * shared with sibling apps through a content provider. syncWithOtherApps picks the newest copy of
 * those values and syncFromSharedValue rebuilds the local state from it. pidConfig must be set
 * through getInstance before any method that builds a server configuration.
 */
package app.alvalin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import androidx.core.content.edit
import androidx.core.net.toUri
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.AlvaLinStateShareProvider
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.FormBody
import okhttp3.Request
import ru.gildor.coroutines.okhttp.await
import util.ShapeUtils

object PinkfongID {

    /**
     * Created lazily by getAuthService under the object's lock and released by disposeAuthService,
     * which lets the next getAuthService call build a fresh one.
     */
    @SuppressLint("StaticFieldLeak")
    private var authService: AuthorizationService? = null

    /**
     * Reading this before getInstance assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var pidConfig: PidConfig

    @Volatile
    var userId = 0L

    @JvmField
    var lastSyncTime = 0L

    var lastResult: AuthCompletion? = null

    /**
     * Mode 0 is MODE_PRIVATE; the key "state" holds the serialized AuthState written by
     * saveAuthState.
     */
    internal val prefs by lazy { SSAppHolder.sharedApplication.getSharedPreferences("AuthState", 0) }

    /**
     * SupervisorJob means one failing launched task does not cancel the scope or its other
     * children.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val logger: Logger = Logger.getLogger { }

    @Volatile
    var email = ""

    /**
     * Starts as signed out and changes only at the end of syncFromSharedValue.
     */
    private val userStateFlow = MutableStateFlow(UserState(false, 0L, ""))
    val userState = userStateFlow.asStateFlow()

    /**
     * Holds null until createAuthState or saveAuthState sets it, so authState and isLoggedIn must
     * not be read before then.
     */
    private val _authState = AtomicReference<AuthState>()

    /**
     * Serializes token refreshes. A caller that waits here sees the state the previous holder
     * saved, so it usually takes the fast path instead of refreshing again.
     */
    private val tokenMutex = Mutex()

    val authState: AuthState
        get() = _authState.get()

    /**
     * Depends only on the refresh token, so an expired access token still counts as signed in.
     */
    val isLoggedIn: Boolean
        get() = !authState.refreshToken.isNullOrEmpty()

    data class UserState(val isAuthorized: Boolean, val userID: Long, val userEmail: String)

    interface AuthCompletionCallback

    /** Told whether the PinkfongID service is available in this country. */
    fun interface AuthMarker {
        fun onServiceAvailabilityChanged(completion: AuthCompletion)
    }

    fun interface LogoutListener {
        fun onLogout()
    }

    /**
     * Always passes true as the success flag, so the outcome is read from error and syncSuccess.
     */
    class AuthCompletion(error: PIDError?, val syncSuccess: Boolean) : AuthResult(true, error)

    fun interface TokenAuthMarker {
        fun onResult(result: AuthToken)
    }

    /**
     * Success follows from a non-empty token, so the failure form AuthToken("", error) reports
     * false.
     */
    class AuthToken(val token: String, error: PIDError?) : AuthResult(token.isNotEmpty(), error)

    /**
     * Computed once at construction from the error's type.
     */
    class AuthFailure(error: PIDError?, isSuccess: Boolean) : AuthResult(isSuccess, error) {
        val isCancelled = error is PIDError.Cancelled
    }

    interface AuthFailureCallback

    /**
     * Sets the login server and loads the saved sign-in state (or a blank one), then syncs it with
     * the sibling apps in the background.
     */
    @JvmStatic
    fun getInstance(config: PidConfig): PinkfongID {
        // Assigned before launching because the coroutines build configurations from it.
        // getInstance returns before the two steps finish, and the second starts only after the
        // first completes.
        pidConfig = config
        scope.launch {
            initializeCoroutine()
            initializeAuthStateCoroutine()
        }
        return this
    }

    /** The saved state from preferences, or a blank one for the configured server. */
    fun createAuthState() {
        // A saved string that fails to parse is swallowed by runCatching and treated like no saved
        // state.
        val saved = prefs.getString("state", null)?.let { runCatching { AuthState.jsonDeserialize(it) }.getOrNull() }
        _authState.set(saved ?: AuthState(pidConfig.createAuthorizationServiceConfiguration()))
    }

    @JvmStatic
    fun clearAuthState() {
        // Overwrites only the local preference and reference; the values shared with other apps
        // are left as they are.
        saveAuthState(AuthState(pidConfig.createAuthorizationServiceConfiguration()))
    }

    /** Starts the sign-in screen for a result; the caller gets RESULT_OK and the access token. */
    fun signIn(activity: Activity, requestCode: Int) {
        // Passes false, so the request never carries go_signup.
        activity.startActivityForResult(createSignInIntent(false), requestCode)
    }

    fun checkGeoIpAsync(listener: AuthMarker) {
        scope.launch { checkGeoIpAsyncCoroutine(listener) }
    }

    fun fetchAccessTokenAsync(forceRefresh: Boolean, parameters: Map<String, String>, listener: TokenAuthMarker?) {
        scope.launch { fetchAccessTokenAsyncCoroutine(forceRefresh, parameters, listener) }
    }

    @JvmStatic
    fun notifyCallback(pinkfongID: PinkfongID, callback: TokenAuthMarker?) {
        // Fetches without forcing a refresh and without extra parameters.
        pinkfongID.fetchAccessTokenAsync(false, emptyMap(), callback)
    }

    fun logoutAsync(revokeAccessToken: Boolean, listener: LogoutListener?) {
        scope.launch { logoutAsyncCoroutine(revokeAccessToken, listener) }
    }

    fun disposeAuthService() {
        authService?.dispose()
        authService = null
    }

    // Forces a token refresh in the background and reports the result to the callback
    fun refreshAccessToken(callback: TokenAuthMarker) {
        scope.launch {
            // Passing null sends only the app info parameters. The callback runs on the IO
            // dispatcher thread, not the main thread.
            callback.onResult(fetchAccessToken(true, null))
        }
    }

    fun createSignInIntent(tpIntent: Boolean): Intent {
        val builder = AuthorizationRequest.Builder(
            pidConfig.createAuthorizationServiceConfiguration(),
            pidConfig.clientId,
            ResponseTypeValues.CODE,
            pidConfig.redirectUri,
        )
        // App info goes in first, then UTM parameters, so a UTM key would replace an app info key
        // of the same name.
        val map = mutableMapOf<String, String>()
        map.putAll(getAppInfoParams())
        map.putAll(getUtmParams())
        if (tpIntent) map["go_signup"] = "true"
        builder.setAdditionalParameters(map)
        val request = builder.build()
        val intent = Intent(SSAppHolder.sharedApplication, PIDManagementActivity::class.java)
        // The request travels as a JSON string extra for the management activity to deserialize.
        intent.putExtra("authRequest", request.jsonSerializeString())
        return intent
    }

    suspend fun syncFromSharedValue() {
        withContext(Dispatchers.IO) {
            // A missing refresh token is read as "", so missing and empty compare equal and cause
            // no rebuild.
            val oldToken = authState.refreshToken ?: ""
            val newToken = AlvaLinStateShareProvider.getPrefOrDefault("", "REFRESH_TOKEN") as String
            // Casting to Number accepts a stored Int or Long.
            userId = (AlvaLinStateShareProvider.getPrefOrDefault(0L, "USERID") as Number).toLong()
            email = AlvaLinStateShareProvider.getPrefOrDefault("", "EMAIL") as String
            // Only a changed refresh token rebuilds the state; user id and email are taken from
            // the shared values every time.
            val hasChange = newToken != oldToken
            if (hasChange) {
                logger.info("sync - new refresh token found")
                // Built locally with no network call. It carries a refresh token but no access
                // token, so fetchAccessToken's fast path finds accessToken null and refreshes.
                val newState = AuthState(pidConfig.createAuthorizationServiceConfiguration())
                if (newToken.isNotEmpty()) {
                    val tokenRequest = TokenRequest.Builder(pidConfig.createAuthorizationServiceConfiguration(), pidConfig.clientId)
                        .setGrantType("refresh_token")
                        .setRefreshToken(newToken)
                        .build()
                    val tokenResponse = TokenResponse.Builder(tokenRequest)
                        .setRefreshToken(newToken)
                        .setTokenType("Bearer")
                        .build()
                    newState.update(tokenResponse, null)
                }
                saveAuthState(newState)
            }
            // Published on every call, even when nothing changed.
            userStateFlow.value = UserState(isLoggedIn, userId, email)
        }
    }

    /* - 1. query up to three randomly chosen apps
    *  - 2. find most recent table
    *  - 3. if current app's table is older, overwrite current
    *  - 4. if current app's table is newer, overwrite all
     */
    suspend fun syncWithOtherApps() {
        withContext(Dispatchers.IO) {
            val currentValues = AlvaLinStateShareProvider.loadValues()
            val packages = AlvaLinStateShareProvider.getPackageNames().toMutableList()
            packages.shuffle()
            // Caps the queries at three, for example 5 packages gives 3 and 2 packages gives 2.
            var maxQueryCount = packages.size
            if (maxQueryCount > 3) {
                maxQueryCount = 3
            }
            // Starting at -1 lets a table with no update time (read as 0) still be chosen.
            var latestTime = -1L
            var queriedCount = 0
            var latestValues: ContentValues? = null
            for (pkg in packages) {
                val uri = "content://${AlvaLinStateShareProvider.getAuthority(pkg)}/keyvalue_v1"
                runCatching {
                    // A null cursor returns before queriedCount is counted, and so does a thrown
                    // query, so the loop moves on to another package.
                    val cursor = SSAppHolder.sharedApplication.contentResolver
                        .query(uri.toUri(), null, null, null, null) ?: return@runCatching
                    queriedCount++
                    cursor.use {
                        val values = AlvaLinStateShareProvider.toContentValues(it)
                        val utime = values.getAsLong("__UPDATE_TIME__") ?: 0L
                        if (utime > latestTime) {
                            latestTime = utime
                            latestValues = values
                        }
                    }
                }.onFailure {
                    AlvaLinStateShareProvider.logger.error("", it)
                }
                // Stops after maxQueryCount cursors were read, or when the list runs out first.
                if (queriedCount >= maxQueryCount) {
                    break
                }
            }
            // With no readable remote table, remoteTime becomes 0, so any local time above 0 wins.
            val remoteValues = latestValues ?: ContentValues()
            val remoteTime = remoteValues.getAsLong("__UPDATE_TIME__") ?: 0L
            val localTime = currentValues.getAsLong("__UPDATE_TIME__") ?: 0L
            // Local data newer: it is written to every listed package, not only the sampled ones.
            // Equal times write nothing either way.
            if (localTime > remoteTime) {
                for (pkg in AlvaLinStateShareProvider.getPackageNames()) {
                    val uri = "content://${AlvaLinStateShareProvider.getAuthority(pkg)}/keyvalue_v1"
                    runCatching {
                        SSAppHolder.sharedApplication.contentResolver.insert(uri.toUri(), currentValues)
                    }.onFailure {
                        AlvaLinStateShareProvider.logger.error("", it)
                    }
                }
            } else if (localTime < remoteTime) {
                // Remote data newer: it replaces the local table.
                AlvaLinStateShareProvider.saveValues(remoteValues, false)
            }
            // Reloads the auth state and user fields from whichever table won.
            syncFromSharedValue()
        }
    }

    @JvmStatic
    fun handleAuthResponse(authResponse: AuthorizationResponse?, authException: AuthorizationException?) {
        // Updates the current AuthState in place so AppAuth records the response or the error,
        // then saves it.
        val state = authState
        state.update(authResponse, authException)
        saveAuthState(state)
    }

    suspend fun logout(revokeAccessToken: Boolean) {
        // Done first because syncWithOtherApps below replaces the auth state from the cleared
        // shared values.
        val accessToken = if (revokeAccessToken) fetchAccessToken(false, null).token else ""
        // Captured before the sync for the same reason, so the revoke request still has it.
        val refreshToken = authState.refreshToken
        val values = AlvaLinStateShareProvider.loadValues()
        // Clears the shared sign-in values; the sync below then reloads the local state as signed
        // out.
        values.put("REFRESH_TOKEN", "")
        values.put("USERID", 0L)
        values.put("EMAIL", "")
        AlvaLinStateShareProvider.saveValues(values, true)
        syncWithOtherApps()
        // Revocation is skipped when not requested or when the token fetch failed and gave "".
        if (!revokeAccessToken || accessToken.isEmpty()) return
        runCatching {
            val formBody = FormBody.Builder().apply {
                // A null refresh token is sent as "".
                val params = mutableMapOf(
                    "client_id" to pidConfig.clientId,
                    "refresh_token" to (refreshToken ?: ""),
                )
                params.putAll(getAppInfoParams())
                for ((key, value) in params) {
                    add(key, value)
                }
            }.build()
            val request = Request.Builder()
                .url(pidConfig.endSessionUri.toString())
                .addHeader("Authorization", "Bearer $accessToken")
                .post(formBody)
                .build()
            // Any failure in building, sending or reading the request, including a null body, is
            // caught and logged, so logout never throws from here.
            val response = SSAppHolder.sharedWorker.newCall(request).await()
            val bodyText = response.body!!.string()
            logger.debug(bodyText, null)
        }.onFailure {
            logger.error("", it)
        }
    }

    // return access token
    suspend fun fetchAccessToken(forceRefresh: Boolean, extraParams: Map<String, String>?): AuthToken {
        val result = runCatching {
            tokenMutex.withLock {
                // Fast path: returns the cached token with no network call unless a refresh is
                // forced or due.
                if (!forceRefresh && !authState.needsTokenRefresh) {
                    val accessToken = authState.accessToken
                    if (accessToken != null) {
                        return@withLock AuthToken(accessToken, null)
                    }
                }
                // The thrown exception is caught by runCatching and comes back as AuthToken("",
                // error).
                if (authState.refreshToken == null) {
                    throw AuthorizationException.fromTemplate(
                        AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR,
                        IllegalStateException("No refresh token available and token have expired")
                    )
                }
                // App info is added first, so caller keys in extraParams override it.
                val otherParams = mutableMapOf<String, String>()
                otherParams.putAll(getAppInfoParams())
                if (extraParams != null) {
                    otherParams.putAll(extraParams)
                }
                val request = TokenRequest.Builder(pidConfig.createAuthorizationServiceConfiguration(), pidConfig.clientId)
                    .setGrantType("refresh_token")
                    .setRefreshToken(authState.refreshToken)
                    .setAdditionalParameters(otherParams)
                    .build()
                // Bridges AppAuth's callback to the coroutine; the coroutine resumes with the
                // response and the exception as a pair.
                val (response, exception) = suspendCoroutine<Pair<TokenResponse?, AuthorizationException?>> { continuation ->
                    getAuthService().performTokenRequest(request) { tokenResponse, ex ->
                        continuation.resume(tokenResponse to ex)
                    }
                }
                // The state is updated and saved even on error, so AuthState records the failure
                // before it is rethrown.
                withContext(Dispatchers.IO) {
                    authState.update(response, exception)
                    saveAuthState(authState)
                }
                if (exception != null) {
                    throw exception
                }
                AuthToken(authState.accessToken!!, null)
            }
        }
        // Maps any throwable to a PIDError, so callers always get an AuthToken and never an
        // exception.
        return result.getOrElse { AuthToken("", PIDError.fromThrowable(it)) }
    }

    fun getAuthService(): AuthorizationService {
        // Locking on the object makes concurrent first calls share one service.
        synchronized(this) {
            var service = authService
            if (service == null) {
                val config = AppAuthConfiguration.Builder()
                    .setBrowserMatcher(pidConfig.browserMatcher)
                    .build()
                service = AuthorizationService(SSAppHolder.sharedApplication, config)
                authService = service
            }
            return service
        }
    }

    fun saveAuthState(state: AuthState) {
        // The edit block applies asynchronously by default. The reference is set right after, so
        // readers see the new state before the disk write ends.
        prefs.edit {
            putString("state", state.jsonSerializeString())
        }
        _authState.set(state)
    }

    private fun getAppInfoParams(): Map<String, String> {
        val packageName = SSAppHolder.sharedApplication.packageName
        val versionName = ShapeUtils.getPackageInfo(SSAppHolder.sharedApplication).versionName
        return mapOf("app_bundle_or_pkg" to packageName, "app_version" to versionName)
    }

    private fun getUtmParams(): Map<String, String> {
        val packageName = SSAppHolder.sharedApplication.packageName
        val packagePrefixes = arrayOf("pagecraft.example", "example.pagecraft.", "brightlearn.example", "example.brightlearn.", "example.brightlern.")
        // The first matching prefix in array order is removed and then anything from "_android"
        // onward is cut. For example, example.brightlearn.abc_android_googleplay gives source abc
        // and medium app_googleplay.
        val baseName = (packagePrefixes.firstNotNullOfOrNull { prefix ->
            packageName.takeIf { it.startsWith(prefix) }?.substring(prefix.length)
        } ?: packageName).let {
            val suffixIndex = it.indexOf("_android")
            if (suffixIndex != -1) it.substring(0, suffixIndex)
            else it
        }
        // A name with no store marker gets androidUnknown.
        val version = packageName.takeIf { it.contains("googlemarket") || it.contains("googleplay") }?.let {
            "googleplay"
        } ?: packageName.takeIf { it.contains("amazon") }?.let {
            "amazon"
        } ?: "androidUnknown"
        return mapOf(
            "utm_source" to baseName,
            "utm_medium" to "app_$version",
        )
    }

}

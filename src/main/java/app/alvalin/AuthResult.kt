package app.alvalin

import android.content.Intent
import net.openid.appauth.AuthorizationException

/** Outcome of a PinkfongID call; error is null on success. */
open class AuthResult(val isSuccess: Boolean, val error: PIDError?)

sealed class PIDError(val cause: Throwable?) {
    /** The user left the sign-in flow. */
    object Cancelled : PIDError(null)

    /** The login server or AppAuth refused (see AuthorizationException.error). */
    class Authorization(val exception: AuthorizationException) : PIDError(exception)

    class Unknown(cause: Throwable) : PIDError(cause)

    companion object {
        @JvmStatic
        fun fromThrowable(throwable: Throwable): PIDError = when {
            throwable == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW -> Cancelled
            throwable is AuthorizationException -> Authorization(throwable)
            else -> Unknown(throwable)
        }

        /** The error an activity result carries, or null when it carries none. */
        @JvmStatic
        fun fromIntent(intent: Intent?): PIDError? =
            intent?.let { AuthorizationException.fromIntent(it) }?.let { fromThrowable(it) }
    }
}

package kr.co.sysavan.pinkfongid.membership.data

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Outcome of a membership call: Success with its data (and, for a cached fallback, the error
 * state that led to it), or Error with a State.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T, val state: State? = null) : Result<T>()

    data class Error(val error: State, val exception: Exception? = null) : Result<Nothing>()

    companion object {
        @JvmStatic
        fun <T> success(data: T): Result<T> = Success(data)

        @JvmStatic
        fun <T> fromState(state: State): Result<T> = error(state, null)

        @JvmStatic
        fun error(state: State, exception: Exception?) = Error(state, exception)

        /**
         * UnknownHostException and unlisted exception types keep the exception in the Error.
         * SocketTimeoutException and HTTP codes 400..599 drop it; other HTTP codes become
         * UnknownError.
         */
        @JvmStatic
        fun fromException(exception: Exception): Error = when (exception) {
            is UnknownHostException -> error(State.NotConnectedToInternet, exception)
            is HttpException -> when (val code = exception.code()) {
                400 -> error(State.HttpBadRequest, null)
                401 -> error(State.HttpRequestUnauthorized, null)
                408 -> error(State.HttpRequestTimeout, null)
                in 400 until 600 -> error(State.ServerError, null)
                else -> error(State.UnknownError, IllegalArgumentException("$code"))
            }
            is SocketTimeoutException -> error(State.HttpRequestTimeout, null)
            else -> error(State.UnknownError, exception)
        }
    }
}

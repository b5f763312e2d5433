/*
 * Builds OkHttp GET and JSON POST calls and turns OkHttp's callback API into a coroutine
 * suspension. httpPost builds a POST and awaits it, and callers can then pass the response to
 * checkThrowHttpStatusError to turn a non-2xx status into an IOException.
 */
package app.push

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** GET call of [url]. */
fun newGetCall(client: OkHttpClient, url: String): Call =
    client.newCall(Request.Builder().url(url).get().build())

/** POST call of [url] with a JSON body. */
fun newPostJsonCall(client: OkHttpClient, url: String, json: String): Call =
    client.newCall(Request.Builder().url(url).post(json.toRequestBody("application/json; charset=utf-8".toMediaType())).build())

/** Runs the call and suspends until its response arrives; cancelling the coroutine cancels the call. */
suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // The response is handed over open, so the caller owns it and must close it.
            cont.resume(response)
        }
    })
}

suspend fun httpPost(client: OkHttpClient, url: String, json: String): Response =
    newPostJsonCall(client, url, json).await()

/**
 * isSuccessful means codes 200 to 299. A 404, say, closes the response and throws "HTTP 404"
 * followed by the status message. Closing first matters because once the exception is thrown the
 * caller no longer holds the response to close.
 */
fun Response.checkThrowHttpStatusError() {
    if (!isSuccessful) {
        close()
        throw IOException("HTTP $code $message")
    }
}

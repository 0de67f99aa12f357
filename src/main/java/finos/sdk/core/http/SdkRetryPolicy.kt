/*
 * Decides which failed HTTP requests the Ktor client retries and how long it waits between tries.
 * installSdkRetryPolicy installs HttpRequestRetry with the cap from GeneratedSdkDefaults and never
 * retries on a response. It sends each thrown exception to shouldRetryOnException and each wait to
 * delayMillis, ignoring any Retry-After header.
 */
package finos.sdk.core.http

import finos.sdk.core.constant.GeneratedSdkDefaults
import io.ktor.client.HttpClientConfig
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.utils.unwrapCancellationException
import io.ktor.http.HttpMethod
import java.net.SocketTimeoutException
import kotlin.random.Random

/**
 * Shared guardrails for transient failures. Generic POST errors are never retried; only GET and
 * multipart requests are retried after a request or socket timeout.
 */
internal object SdkRetryPolicy {
    fun shouldRetryOnException(
        request: HttpRequestBuilder,
        cause: Throwable,
    ): Boolean {
        // Ktor can wrap a timeout in a cancellation exception, so unwrapping lets the type checks
        // below match the real cause.
        val real = cause.unwrapCancellationException()
        return when (real) {
            is ConnectTimeoutException -> true
            is HttpRequestTimeoutException,
            is SocketTimeoutException,
            -> request.method == HttpMethod.Get || request.body is MultiPartFormDataContent
            else -> false
        }
    }

    fun delayMillis(attempt: Int): Long {
        val base = GeneratedSdkDefaults.NETWORK_RETRY_BASE_DELAY_MS
        // The base doubles once per attempt after the first, with the shift held to 0..16 and the
        // result capped at the max delay; attempt 3 gives base shl 2, four times the base.
        val exp = (base shl (attempt - 1).coerceIn(0, 16)).coerceAtMost(GeneratedSdkDefaults.NETWORK_RETRY_MAX_DELAY_MS)
        // Adds random jitter from zero up to and including the base.
        return exp + Random.nextLong(0, base + 1)
    }
}

/**
 * Installs [HttpRequestRetry] with the shared [SdkRetryPolicy].
 */
internal fun HttpClientConfig<*>.installSdkRetryPolicy() {
    install(HttpRequestRetry) {
        maxRetries = GeneratedSdkDefaults.NETWORK_RETRY_MAX_ATTEMPTS
        retryIf { _, _ ->
            // Responses are never retried.
            false
        }
        retryOnExceptionIf { request, cause ->
            SdkRetryPolicy.shouldRetryOnException(request, cause)
        }
        delayMillis(respectRetryAfterHeader = false) { attempt ->
            SdkRetryPolicy.delayMillis(attempt)
        }
    }
}

@file:JvmName("SdkRetryPolicyKt")

package finos.sdk.core.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry

/**
 * Installs [HttpRequestRetry] with the shared [SdkRetryPolicy].
 */
internal fun HttpClientConfig<*>.installSdkRetryPolicy() {
    install(HttpRequestRetry) {
        // This allows up to three attempts in total per request.
        maxRetries = 2
        retryIf { _, _ ->
            // Responses are never retried.
            false
        }
        retryOnExceptionIf { request, cause ->
            SdkRetryPolicy.shouldRetryOnException(request, cause)
        }
        // Retry-After is ignored because only exceptions trigger retries, so every wait comes from
        // the policy.
        delayMillis(respectRetryAfterHeader = false) { attempt ->
            SdkRetryPolicy.delayMillis(attempt)
        }
    }
}

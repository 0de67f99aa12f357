/*
 * Adds the SDK's optional headers to a Ktor request builder; each non-null argument adds one
 * header and each null argument adds nothing.
 */
package finos.sdk.core.service

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header

fun HttpRequestBuilder.applyHeaders(
    appKey: String? = null,
    deviceFingerprint: String? = null,
    transactionId: String? = null,
    requestId: String? = null,
    apiKey: String? = null
) {
    appKey?.let { header("X-FinOS-Api-Key", it) }
    deviceFingerprint?.let { header("X-Device-Fingerprint", it) }
    transactionId?.let { header("transactionId", it) }
    requestId?.let { header("requestId", it) }
    // appKey and apiKey both write the X-FinOS-Api-Key header name.
    apiKey?.let { header("X-FinOS-Api-Key", it) }
}

/*
 * Rewrites outgoing request headers just before each send: eKYC JWT paths get the SDK's default
 * transactionId, and every request gets risk signal headers computed for the current time and the
 * target host.
 */
package finos.sdk.core.http

import finos.sdk.core.Platform
import finos.sdk.core.constant.NativeConfig
import finos.sdk.core.constant.SDKFinOS
import finos.sdk.core.security.EKRiskSignalsRegistry
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin

/** Sets `transactionId` on eKYC JWT paths and adds risk signal headers on all routes. */
val EkycSessionHeadersPlugin: ClientPlugin<Unit> = createClientPlugin("EkycSessionHeadersPlugin") {
    on(Send) { request ->
        val path = request.url.build().encodedPath.trimStart('/')
        if (path in NativeConfig.EKYC_JWT_PATHS) {
            // Removing before appending replaces any value the caller set, so the header carries
            // one value and not a list of several.
            request.headers.remove("transactionId")
            request.headers.append("transactionId", SDKFinOS.defaultTransactionId)
        }
        for ((k, v) in EKRiskSignalsRegistry.headers(Platform().currentTimeMillis(), host = request.url.host)) {
            request.headers.remove(k)
            request.headers.append(k, v)
        }
        proceed(request)
    }
}

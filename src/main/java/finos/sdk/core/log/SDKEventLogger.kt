/*
 * Reports input validation errors as hand-built JSON events posted to the backend's sdk/event-log
 * endpoint. logValidationError may write a local warning, then fireAndForget launches a background
 * send on a shared scope and client, swallowing any failure so callers never wait or see errors.
 */
package finos.sdk.core.log

import finos.sdk.core.Platform
import finos.sdk.core.constant.GeneratedDevConfig
import finos.sdk.core.constant.NativeConfig
import finos.sdk.core.http.KtorClientFactory
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object SDKEventLogger {
    private const val TAG = "SDKEventLogger"

    internal val platform = Platform()
    /**
     * SupervisorJob keeps one failed send from cancelling the scope and later sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Built on first send, so it is never created while event logging is off.
     */
    private val httpClient: HttpClient by lazy { KtorClientFactory.create() }

    fun logValidationError(field: String, message: String) {
        if (GeneratedDevConfig.enableDebugLogging) {
            platform.logW(TAG, "validation_error | field=$field")
        }
        fireAndForget("input_validation_error", field, message)
    }

    private fun fireAndForget(event: String, field: String, message: String) {
        // With event logging off, nothing is launched.
        if (!GeneratedDevConfig.enableEventLogging) { return }
        scope.launch {
            try {
                // Joined with no separator, so the base URL needs a trailing slash.
                val url = "${NativeConfig.activeBaseURL}sdk/event-log"
                val payload = buildPayload(event, field, message, platform.name)
                httpClient.post(url) {
                    timeout {
                        requestTimeoutMillis = 5000
                        connectTimeoutMillis = 5000
                        socketTimeoutMillis  = 5000
                    }
                    contentType(ContentType.Application.Json)
                    setBody(payload)
                }
            } catch (e: Exception) {
                // Event logging is best-effort; failures are ignored.
            }
        }
    }

    internal fun buildPayload(event: String, field: String, message: String, platformName: String): String {
        val ts = platform.currentTimeMillis()
        // Backslashes are doubled first so the ones added for quotes and newlines are not doubled
        // again; for example, a"b becomes a\"b.
        val escapedMessage = message
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
        return """{"event":"$event","field":"$field","message":"$escapedMessage","platform":"$platformName","timestamp":$ts}"""
    }
}

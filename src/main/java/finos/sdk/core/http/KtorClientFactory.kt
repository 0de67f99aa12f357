/*
 * Builds the SDK's shared HTTP client with JSON content negotiation, the SDK retry policy, one
 * timeout for request, connect and socket, bearer auth, session and risk headers, curl logging and
 * a JSON content-type default. It then starts a background token fetch. Auth loads tokens from
 * EkycAuthTokenManager and refreshes them through this same client.
 */
package finos.sdk.core.http

import finos.sdk.core.auth.EkycAuthTokenManager
import finos.sdk.core.constant.GeneratedDevConfig
import finos.sdk.core.constant.NativeConfig
import finos.sdk.core.constant.SDKFinOS
import finos.sdk.core.model.sdk.config.OptionConfig
import finos.sdk.core.util.isDebugBuild
import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

object KtorClientFactory {
    fun create(): HttpClient {
        val client = createPlatformClient {
        expectSuccess = true

        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                prettyPrint = isDebugBuild
                isLenient = true
            })
        }

        installSdkRetryPolicy()

        install(HttpTimeout) {
            // Falls back to OptionConfig.DEFAULT_TIMEOUT_MS when there is no option config or no
            // timeout. The value is read once, when the client is built, so later config changes
            // do not reach this client.
            val timeOut = SDKFinOS.ekycConfigSDK.optionConfig?.networkTimeoutMs ?: OptionConfig.DEFAULT_TIMEOUT_MS
            requestTimeoutMillis = timeOut
            connectTimeoutMillis = timeOut
            socketTimeoutMillis = timeOut
        }

        install(Auth) {
            // Re-authorize on 401, except for sdk/init
            reAuthorizeOnResponse { response ->
                response.status == HttpStatusCode.Unauthorized &&
                    response.call.request.url.encodedPath.trimStart('/') != NativeConfig.SDK_INIT_PATH
            }
            bearer {
                loadTokens {
                    EkycAuthTokenManager.cached()
                }
                refreshTokens {
                    EkycAuthTokenManager.refresh(this.client)
                }
                // Attaches the token up front only on eKYC JWT paths. Other paths are sent without
                // a token and get one only after a 401 challenge.
                sendWithoutRequest { request ->
                    val path = request.url.build().encodedPath.trimStart('/')
                    path in NativeConfig.EKYC_JWT_PATHS
                }
            }
        }

        install(EkycSessionHeadersPlugin)
        install(CurlLoggingPlugin)

        install(DefaultRequest) {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            }
        }
        // Fetch a token in the background unless in sandbox mode or no app key is set
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            // Skips the fetch in sandbox mode or when the app key is null or blank. runCatching
            // swallows any failure, and launch does not block, so create returns the client before
            // the fetch finishes.
            if (!GeneratedDevConfig.enableSandboxMode && !SDKFinOS.ekycConfigSDK.appKey?.appKey.isNullOrBlank()) {
                runCatching { EkycAuthTokenManager.refresh(client) }
            }
        }
        return client
    }
}

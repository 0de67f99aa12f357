package finos.sdk.core.auth

import finos.sdk.core.Platform
import finos.sdk.core.constant.GeneratedDevConfig
import finos.sdk.core.constant.GeneratedSdkDefaults
import finos.sdk.core.constant.SDKFinOS
import finos.sdk.core.model.response.SdkInitResponse
import finos.sdk.core.security.getOrCreateDeviceFingerprint
import finos.sdk.core.service.SDKEkycService

import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.providers.BearerTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import kotlin.time.TimeMark
import kotlin.time.TimeSource

object EkycAuthTokenManager {
    private const val LOG_TAG = "EkycAuth:"
    private const val SLOW_STEP_LOG_THRESHOLD_MS = 250L

    private const val EXPIRY_SAFETY_BUFFER_MS = GeneratedSdkDefaults.AUTH_EXPIRY_SAFETY_BUFFER_MS

    private var jwt: String? = null
    private var expiresAtEpochMs: Long? = null

    internal var deviceFingerprintProvider: () -> String = { getOrCreateDeviceFingerprint() }

    // Scope riêng cho /sdk/init — chạy trên đúng 1 worker thread "ekyc-auth",
    // SupervisorJob để lỗi của một lần refresh không hủy scope.
    private val refreshScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + newSingleThreadContext("ekyc-auth"))

    // Single-flight: lần refresh đầu đăng ký deferred trong Mutex, các lần sau
    // thấy inFlightRefresh != null thì await đúng deferred đó thay vì gọi /sdk/init lần hai.
    internal val refreshMutex = Mutex()
    internal var inFlightRefresh: Deferred<BearerTokens>? = null

    // Mốc thời gian lúc đăng ký inFlightRefresh — để log "đã đang chạy bao lâu".
    internal var inFlightSinceMark: TimeMark? = null

    // Giới hạn thời gian chờ kết quả /sdk/init ở phía gọi refresh().
    private val REFRESH_TIMEOUT_MS: Long = 60_000L

    // returns non-null only while token is valid
    fun cached(): BearerTokens? {
        val token = jwt ?: return null
        val expiry = expiresAtEpochMs ?: return null
        // A token counts as expired 30 s early; with expiry at 100_000 ms this returns null from
        // 70_000 ms on.
        if (currentTimeMs() >= expiry - EXPIRY_SAFETY_BUFFER_MS) return null
        // No refresh token exists; renewal always goes through refresh().
        return BearerTokens(accessToken = token, refreshToken = "")
    }

    // Nạp trước SDK token đã có sẵn, không kích refresh().
    fun setSessionToken(token: String, expiresInSeconds: Long = 15 * 60) {
        jwt = token
        // The default 15 * 60 s sets an expiry 900_000 ms ahead.
        expiresAtEpochMs = currentTimeMs() + expiresInSeconds * 1000
    }

    // Hủy refresh in-flight và xóa JWT + expiry đã cache.
    internal fun resetForTests() {
        inFlightRefresh?.cancel()
        inFlightRefresh = null
        inFlightSinceMark = null
        jwt = null
        expiresAtEpochMs = null
    }

    // single-flight refresh — CHỈ gọi endpoint /sdk/init (doRefresh) trên refreshScope;
    // refresh() luôn await đúng deferred đang in-flight, không gọi doRefresh() lần 2 khi đã có phiên.
    suspend fun refresh(client: HttpClient): BearerTokens {
        val (deferred, inFlightSince) = refreshMutex.withLock {
            val existing = inFlightRefresh
            if (existing != null) {
                // Coroutine khác đang gọi /sdk/init → chờ kết quả thay vì gọi lại.
                (existing to (inFlightSinceMark ?: TimeSource.Monotonic.markNow()))
            } else {
                // The call runs in refreshScope, not in the caller's coroutine, so a caller that
                // is cancelled or times out does not cancel the shared /sdk/init for the others.
                val deferred = refreshScope.async { doRefresh(client) }
                inFlightRefresh = deferred
                val mark = TimeSource.Monotonic.markNow()
                inFlightSinceMark = mark
                deferred to mark
            }
        }
        // Log only when the refresh has already been running for at least 250 ms.
        if (GeneratedDevConfig.enableNetworkLogging && inFlightSince.elapsedNow().inWholeMilliseconds >= SLOW_STEP_LOG_THRESHOLD_MS) {
            println("$LOG_TAG sdk/init đã đang chạy từ ${inFlightSince.elapsedNow().inWholeMilliseconds}ms — await in-flight call (single-flight)")
        }
        try {
            // Giới hạn thời gian await để mọi caller của refresh() đều được bảo vệ sẵn.
            return withTimeoutOrNull(REFRESH_TIMEOUT_MS) { deferred.await() }
                ?: throw RefreshTimeoutException(REFRESH_TIMEOUT_MS)
        } finally {
            // Gỡ deferred đã hoàn tất khỏi inFlightRefresh để lần refresh sau gọi /sdk/init mới.
            withContext(NonCancellable) {
                refreshMutex.withLock {
                    // Clear the slot only if it still holds this caller's deferred and that
                    // deferred has finished. After a timeout the call is still running, so it
                    // stays registered and later callers join it instead of starting a second
                    // /sdk/init; the identity check keeps a newer refresh from being dropped.
                    if (inFlightRefresh === deferred && deferred.isCompleted) {
                        inFlightRefresh = null
                        inFlightSinceMark = null
                    }
                }
            }
        }
    }

    // Gọi /sdk/init rồi cập nhật cache token + transaction id.
    internal suspend fun doRefresh(client: HttpClient): BearerTokens {
        val start = TimeSource.Monotonic.markNow()
        val appKey = SDKFinOS.ekycConfigSDK.appKey?.appKey.orEmpty()
        val fingerprint = deviceFingerprintProvider()
        // fpMs covers only the fingerprint step, before the network call.
        val fpMs = start.elapsedNow().inWholeMilliseconds
        if (GeneratedDevConfig.enableNetworkLogging && fpMs >= SLOW_STEP_LOG_THRESHOLD_MS) {
            println("$LOG_TAG lấy device fingerprint mất ${fpMs}ms (trước khi gửi sdk/init)")
        }
        val response: SdkInitResponse =
            SDKEkycService(client).sdkInit(appKey, fingerprint)
        if (GeneratedDevConfig.enableNetworkLogging) {
            println("$LOG_TAG sdk/init xong sau ${start.elapsedNow().inWholeMilliseconds}ms (gồm ${fpMs}ms fingerprint)")
        }
        jwt = response.finosJwt
        // expiresIn is in seconds: 600 gives an expiry 600_000 ms from now.
        expiresAtEpochMs = currentTimeMs() + response.expiresIn * 1000L
        SDKFinOS.updateTransactionIdFromServer(response.transactionId)
        return BearerTokens(accessToken = response.finosJwt, refreshToken = "")
    }

    private fun currentTimeMs(): Long = Platform().currentTimeMillis()
}

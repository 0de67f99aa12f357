package finos.sdk.core.di

import finos.sdk.core.auth.EkycAuthTokenManager
import finos.sdk.core.auth.RefreshTimeoutException
import finos.sdk.core.constant.GeneratedDevConfig
import finos.sdk.core.constant.SDKEnv
import finos.sdk.core.constant.SDKFinOS
import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.define.MockScenario
import finos.sdk.core.gateway.EkycGateway
import finos.sdk.core.interpreter.ErrorResponseParser
import finos.sdk.core.model.request.AuditNfcRequest
import finos.sdk.core.model.request.CheckC06Request
import finos.sdk.core.model.request.ResendOtpRequest
import finos.sdk.core.model.request.SendOtpRequest
import finos.sdk.core.model.request.VerifyOtpRequest
import finos.sdk.core.model.response.CheckC06Response
import finos.sdk.core.model.response.CheckFaceResponse
import finos.sdk.core.model.response.CheckLivenessResponse
import finos.sdk.core.model.response.CheckOcrResponse
import finos.sdk.core.model.response.ResendOtpResponse
import finos.sdk.core.model.response.SDKBaseResponse
import finos.sdk.core.model.response.SDKListTransactionResponse
import finos.sdk.core.model.response.SdkInitResponse
import finos.sdk.core.model.response.SendOtpResponse
import finos.sdk.core.model.response.SubmitLivenessResponse
import finos.sdk.core.model.response.VerifyOtpResponse
import finos.sdk.core.model.sdk.config.AppKeyConfig
import finos.sdk.core.model.sdk.config.EKYCConfigSDK
import finos.sdk.core.model.sdk.config.OptionConfig
import finos.sdk.core.service.SDKBackOfficeService
import finos.sdk.core.service.SDKEkycService
import finos.sdk.core.service.SDKSmsOtpService
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Cầu nối tới các service của SDK (lấy qua Koin); phần lớn kết quả trả về dạng JSON string.
 */
object KoinBridge : KoinComponent {

    /**
     * One Json instance serves both decoding and encoding. ignoreUnknownKeys lets incoming request
     * JSON carry fields the request classes don't declare.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Koin's inject resolves lazily on first access. initKoin must therefore run before any
     * service-backed call here.
     */
    private val ekycService: SDKEkycService by inject()
    private val backOfficeService: SDKBackOfficeService by inject()

    /** Khởi tạo Koin. */
    fun initKoin() {
        finos.sdk.core.di.initKoin()
    }

    /**
     * Đặt môi trường SDK từ chuỗi.
     * Param
     *  - env: tên môi trường, chuyển qua [SDKEnv.fromString]
     */
    fun setEnvFromString(env: String) {
        SDKFinOS.sdkEnv = SDKEnv.fromString(env)
    }

    /**
     * Enable or disable security request to onboard API
     * Param
     *  - enabled: bật/tắt security request
     */
    fun setEnableSecurityRequest(enabled: Boolean) {
        SDKFinOS.enableSecurityRequest = enabled
    }

    /**
     * Bật/tắt Sandbox Mode (xem GeneratedDevConfig).
     * @param enabled bật/tắt sandbox mode.
     * @param scenarioIndex thứ tự trong `MockScenario.entries`; ngoài khoảng thì giữ kịch bản hiện tại.
     */
    fun setSandboxMode(enabled: Boolean, scenarioIndex: Int = 1) {
        GeneratedDevConfig.enableSandboxMode = enabled
        // An out-of-range index leaves mockScenario unchanged, but the sandbox flag is still
        // applied. The default 1 selects the second entry.
        MockScenario.entries.getOrNull(scenarioIndex)?.let {
            GeneratedDevConfig.mockScenario = it
        }
    }

    /** @param scenarioName `MockScenario.name` hoặc `MockScenario.value`. */
    fun setSandboxModeByScenarioName(enabled: Boolean, scenarioName: String) {
        // The flag is set even when no scenario matches. The first case-insensitive match on name
        // or value, in entries order, wins.
        GeneratedDevConfig.enableSandboxMode = enabled
        MockScenario.entries
            .find {
                it.name.equals(scenarioName, ignoreCase = true) ||
                    it.value.equals(scenarioName, ignoreCase = true)
            }
            ?.let { GeneratedDevConfig.mockScenario = it }
    }

    /**
     * Đồng bộ eKYC config (appKey, baseUrl, network timeout) vào [SDKFinOS]
     * trước khi gọi [startEkycSession]/[sdkInitJson].
     *
     * [appKey] null hoặc rỗng thì không truyền `AppKeyConfig`.
     */
    fun syncEkycConfig(appKey: String?, baseUrl: String?, networkTimeoutMs: Long) {
        // A blank appKey such as "  " is treated like null and sends no AppKeyConfig. baseUrl is
        // passed through even when null.
        SDKFinOS.updateConfig(
            EKYCConfigSDK(
                appKey = appKey?.takeIf { it.isNotBlank() }?.let { AppKeyConfig(it) },
                optionConfig = OptionConfig(
                    baseUrl = baseUrl,
                    networkTimeoutMs = networkTimeoutMs,
                ),
            )
        )
    }

    /** Start eKYC session — returns confirmed transactionId. */
    suspend fun startEkycSession(): String {
        // This call has no catch, so any refresh failure propagates to the caller. The transaction
        // id is read only after refresh completes.
        EkycAuthTokenManager.refresh(ekycService.client)
        return SDKFinOS.defaultTransactionId
    }

    /** transactionId hiện hành. */
    fun currentTransactionId(): String = SDKFinOS.defaultTransactionId

    /**
     * Nạp token eKYC cùng thời hạn (giây) vào [EkycAuthTokenManager].
     * Mặc định 900s.
     */
    fun setSessionToken(token: String, expiresInSeconds: Long = 900L) {
        // The default 900 seconds is 15 minutes.
        EkycAuthTokenManager.setSessionToken(token, expiresInSeconds)
    }

    /**
     * Như [startEkycSession] nhưng không ném exception: trả `null` khi đã có token,
     * ngược lại phân loại lỗi về [EKYCErrorResult]. Timeout khi refresh
     * ([RefreshTimeoutException]) → SDK_NETWORK_TIMEOUT nếu không có token cache;
     * lỗi khác đi qua [ErrorResponseParser.classifyTransportThrowable], rồi
     * [ErrorResponseParser.parseSdkInitErrorResponse] với HTTP status và body
     * (nếu là Ktor `ResponseException`).
     */
    suspend fun startEkycSessionCatching(): EKYCErrorResult? {
        // Token còn trong cache → không gọi lại refresh.
        if (EkycAuthTokenManager.cached() != null) return null
        // Kotlin tries catch clauses in order. If RefreshTimeoutException is an Exception subtype,
        // moving the generic clause above it would send timeouts through the parser instead.
        return try {
            EkycAuthTokenManager.refresh(ekycService.client)
            null
        } catch (e: RefreshTimeoutException) {
            // The cache is checked again after a timeout. If a token is present by then, the
            // session counts as started and null is returned.
            if (EkycAuthTokenManager.cached() != null) null else EKYCErrorResult.SDK_NETWORK_TIMEOUT
        } catch (e: Exception) {
            // A cancelled caller gets its cancellation back instead of an error result.
            currentCoroutineContext().ensureActive()
            // Transport classification runs first. Only when it returns null does the code fall
            // back to HTTP status and body parsing.
            ErrorResponseParser.classifyTransportThrowable(e.message, e::class.simpleName)
                ?: run {
                    // Exceptions that are not Ktor ResponseException carry no response, so status
                    // and body both reach the parser as null.
                    val response = (e as? ResponseException)?.response
                    // Reading the body can fail on its own. runCatching turns that into a null
                    // body, so the original error is still classified instead of escaping.
                    val body = response?.let { runCatching { it.bodyAsText() }.getOrNull() }
                    ErrorResponseParser.parseSdkInitErrorResponse(
                        httpStatus = response?.status?.value,
                        raw = body,
                    )
                }
        }
    }

    /** sdk init — raw response as JSON string. */
    suspend fun sdkInitJson(appKey: String, deviceFingerprint: String): String {
        val res = ekycService.sdkInit(appKey = appKey, deviceFingerprint = deviceFingerprint)
        return json.encodeToString(SdkInitResponse.serializer(), res)
    }

    /** OCR check — raw response as JSON string. */
    suspend fun ocrCheckJson(transactionId: String, imageBytes: ByteArray, side: String): String {
        val res = ekycService.ocrCheck(transactionId, imageBytes, side)
        return json.encodeToString(CheckOcrResponse.serializer(), res)
    }

    /** Passive liveness check — raw response as JSON string. */
    suspend fun livenessPassiveCheckJson(transactionId: String, imageBytes: ByteArray): String {
        val res = ekycService.livenessPassiveCheck(transactionId, imageBytes)
        return json.encodeToString(CheckLivenessResponse.serializer(), res)
    }

    /** Face comparison — raw response as JSON string. */
    suspend fun compareCheckJson(transactionId: String, requestId: String, idBytes: ByteArray, selfieBytes: ByteArray): String {
        val res = ekycService.compareCheck(transactionId, requestId, idBytes, selfieBytes)
        return json.encodeToString(CheckFaceResponse.serializer(), res)
    }

    /** Active liveness check — raw response as JSON string. */
    suspend fun livenessActiveCheckJson(transactionId: String, requestId: String, result: String, selfieBytes: ByteArray): String {
        val res = ekycService.livenessActiveCheck(transactionId, requestId, result, selfieBytes)
        return json.encodeToString(SubmitLivenessResponse.serializer(), res)
    }

    /** C06 check — request and response as JSON string. */
    suspend fun c06CheckJson(transactionId: String, requestJson: String): String {
        // Malformed requestJson throws during decoding, before any network call is made.
        val req = json.decodeFromString(CheckC06Request.serializer(), requestJson)
        val res = ekycService.c06Check(transactionId = transactionId, request = req)
        return json.encodeToString(CheckC06Response.serializer(), res)
    }

    /** NFC check — request and response as JSON string. */
    suspend fun nfcCheckJson(transactionId: String, requestJson: String): String {
        // Malformed requestJson throws during decoding, before nfcCheck is called.
        val req = json.decodeFromString(AuditNfcRequest.serializer(), requestJson)
        val res = ekycService.nfcCheck(transactionId = transactionId, request = req)
        return json.encodeToString(SDKBaseResponse.serializer(), res)
    }

    // ── OTP ──

    private val smsOtpService: SDKSmsOtpService by inject()

    /**
     * The typed OTP calls go through SDKSmsOtpService, while the JSON variants below use
     * EkycGateway.
     */
    suspend fun sendOtp(apiKey: String, request: SendOtpRequest): SendOtpResponse =
        smsOtpService.sendOtp(apiKey, request)

    /** Verify OTP — typed result. */
    suspend fun verifyOtp(apiKey: String, request: VerifyOtpRequest): VerifyOtpResponse =
        smsOtpService.verifyOtp(apiKey, request)

    suspend fun resendOtp(apiKey: String, request: ResendOtpRequest): ResendOtpResponse =
        smsOtpService.resendOtp(apiKey, request)

    /** Raw JSON variants of the OTP calls. */
    private val gateway: EkycGateway by inject()

    /**
     * requestJson is handed to the gateway as-is. Unlike c06CheckJson, nothing here parses or
     * checks it first.
     */
    suspend fun sendOtpJson(apiKey: String, requestJson: String): String =
        gateway.sendOtp(apiKey, requestJson)

    suspend fun verifyOtpJson(apiKey: String, requestJson: String): String =
        gateway.verifyOtp(apiKey, requestJson)

    suspend fun resendOtpJson(apiKey: String, requestJson: String): String =
        gateway.resendOtp(apiKey, requestJson)

    // ── Back office ──

    /** Transaction histories — raw response as JSON string. */
    suspend fun fetchTransactionHistoriesJson(appKey: String?, requestIds: String): String {
        // appKey may be null and is forwarded unchanged to the back-office service.
        val res = backOfficeService.fetchTransactionHistories(appKey = appKey, requestIds = requestIds)
        return json.encodeToString(SDKListTransactionResponse.serializer(), res)
    }

    /** Transaction history detail — raw response as JSON string. */
    suspend fun getTransactionHistoryDetailJson(appKey: String?, transactionId: String): String {
        val res = backOfficeService.getTransactionHistoryDetail(appKey = appKey, transactionId = transactionId)
        return json.encodeToString(SDKBaseResponse.serializer(), res)
    }
}

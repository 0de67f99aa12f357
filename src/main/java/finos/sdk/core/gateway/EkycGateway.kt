/*
 * Exposes the eKYC checks (OCR, NFC, liveness, face compare, C06), SMS OTP, history lookups and
 * local MRZ/QR validation as calls that return one JSON string each. Each network-style method
 * either waits a fixed delay and returns an EkycSandboxMock result when sandbox mode is on, or
 * calls the matching service. Where an interpreter exists, it runs the response through
 * ResponseInterpreter. The raw response JSON and any outcome are then wrapped in a BridgeResult
 * success envelope. initialize publishes the decoded config through SDKFinOS and clears the OCR
 * context. The only mutable state is frontOcrRecord, which carries the front-side ID number
 * forward to later OCR calls of the same transaction.
 */
package finos.sdk.core.gateway

import finos.sdk.core.Platform
import finos.sdk.core.auth.EkycAuthTokenManager
import finos.sdk.core.bridge.BridgeResult
import finos.sdk.core.constant.GeneratedDevConfig
import finos.sdk.core.constant.SDKFinOS
import finos.sdk.core.domain.EkycFlowManager
import finos.sdk.core.domain.LivenessThresholds
import finos.sdk.core.domain.MrzValidator
import finos.sdk.core.domain.QrCodeValidator
import finos.sdk.core.domain.TransactionManager
import finos.sdk.core.interpreter.InterpretationResult
import finos.sdk.core.interpreter.InterpreterOutcome
import finos.sdk.core.interpreter.ResponseInterpreter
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
import finos.sdk.core.model.response.SendOtpResponse
import finos.sdk.core.model.response.SubmitLivenessResponse
import finos.sdk.core.model.response.VerifyOtpResponse
import finos.sdk.core.model.sdk.config.EKYCConfigSDK
import finos.sdk.core.service.SDKBackOfficeService
import finos.sdk.core.service.SDKEkycService
import finos.sdk.core.service.SDKSmsOtpService
import finos.sdk.core.util.CivilDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Transaction ids and flow steps are delegated to TransactionManager and EkycFlowManager, so this
 * class holds no transaction state apart from the OCR record.
 */
class EkycGateway(
    private val ekycService: SDKEkycService,
    private val backOfficeService: SDKBackOfficeService,
    private val smsOtpService: SDKSmsOtpService,
    private val transactionManager: TransactionManager,
    private val flowManager: EkycFlowManager
) {

    /**
     * ignoreUnknownKeys lets incoming request JSON carry extra fields without a decode failure.
     * prettyPrint only changes the layout of the response JSON placed in envelopes.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        prettyPrint = true
    }

    /**
     * Every result is wrapped as a success. There is no try/catch in this class, so exceptions
     * from decoding or from service calls propagate to the caller instead of becoming an envelope.
     * The outcome stays null for calls that have no interpreter.
     */
    private fun envelope(rawData: String, outcome: InterpreterOutcome? = null): String =
        BridgeResult.success(rawData, outcome).toJson()

    // ── Lifecycle ────────────────────────────────────────────────────────────

    fun initialize(configJson: String) {
        // Reset OCR context on re-init so a new session does not inherit
        // state from a prior one.
        frontOcrRecord = null
        // The OCR record is cleared before this decode runs, so a malformed configJson that throws
        // here still leaves the previous front ID discarded.
        val config = json.decodeFromString<EKYCConfigSDK>(configJson)
        SDKFinOS.updateConfig(config)

        // Warm the auth token in the background without blocking the caller.
        if (!GeneratedDevConfig.enableSandboxMode) {
            // A fresh scope is created on each call and is not tied to this gateway, so the
            // refresh may finish after initialize returns. runCatching swallows any failure. In
            // sandbox mode no token is fetched at all.
            CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
                runCatching {
                    EkycAuthTokenManager.refresh(ekycService.client)
                }
                // Failures are ignored here.
            }
        }
    }

    // ── Config access ────────────────────────────────────────────────────────

    val config: EKYCConfigSDK?
        get() = SDKFinOS.ekycConfigSDK

    // ── Transaction management ───────────────────────────────────────────────

    fun resolveTransactionId(providedId: String?): String {
        // The result comes entirely from TransactionManager, including what happens when
        // providedId is null.
        return transactionManager.resolveTransactionId(providedId)
    }

    val currentTransactionId: String
        get() = transactionManager.getCurrentTransactionId()

    /**
     * Same value as currentTransactionId, read through the same getter.
     */
    val transactionId: String get() = currentTransactionId

    /**
     * Returns whatever TransactionManager resolves for id, rather than simply echoing id back.
     */
    fun setTransactionId(id: String): String = transactionManager.resolveTransactionId(id)

    // ── Flow management ──────────────────────────────────────────────────────

    val flowSteps: List<String>
        get() = flowManager.resolveSteps().map { it.value }

    // ── OCR ──────────────────────────────────────────────────────────────────

    /**
     * Per-gateway run context for cross-screen OCR logic (carrying the ID
     * number from the front of the document forward to the back check).
     * Stored in a single volatile field so a reader can never observe a
     * half-written (transactionId, idNumber) pair.
     */
    @Volatile
    internal var frontOcrRecord: FrontOcrRecord? = null

    /**
     * Keeping both values in one immutable object means replacing the field swaps the pair in a
     * single write.
     */
    data class FrontOcrRecord(val transactionId: String, val idNumber: String)

    /**
     * The setter keeps the current transaction id, using "" when there is no record. Example: with
     * ("T1", "123"), setting "456" gives ("T1", "456"), while setting null drops the whole record,
     * transaction id included.
     */
    internal var priorFrontIdNumber: String?
        get() = frontOcrRecord?.idNumber
        set(value) {
            val curTxn = frontOcrRecord?.transactionId ?: ""
            frontOcrRecord = if (value != null) FrontOcrRecord(curTxn, value) else null
        }

    /**
     * This mirrors priorFrontIdNumber. Setting "T2" on an empty record gives ("T2", ""), and null
     * clears both fields.
     */
    internal var priorFrontTransactionId: String?
        get() = frontOcrRecord?.transactionId
        set(value) {
            val curId = frontOcrRecord?.idNumber ?: ""
            frontOcrRecord = if (value != null) FrontOcrRecord(value, curId) else null
        }

    /**
     * Runs the OCR check for one side of the document. The front ID number
     * recorded earlier is passed to the interpreter only if it belongs to
     * the same transaction.
     */
    suspend fun executeOcr(
        appKey: String,
        transactionId: String,
        imageBytes: ByteArray,
        side: String,
    ): String {
        // Today's civil date from the platform clock is passed to the interpreter as separate
        // year, month and day values.
        val (todayYear, todayMonth, todayDay) = CivilDate.fromEpochMs(Platform().currentTimeMillis())

        // The volatile field is read once, so the transaction check and the ID read below use the
        // same record.
        val record = frontOcrRecord
        // Example: with a record of ("T1", "0123"), a call for "T1" passes "0123", while a call
        // for "T2" passes null.
        val effectivePriorFrontId = if (record?.transactionId == transactionId) {
            record.idNumber
        } else null

        // In sandbox mode imageBytes is ignored, and the mock is chosen by side and mockScenario
        // after a 1.2 s delay.
        val response: CheckOcrResponse = if (GeneratedDevConfig.enableSandboxMode) {
            delay(1200L)
            EkycSandboxMock.getMockOcr(side, GeneratedDevConfig.mockScenario)
        } else {
            ekycService.ocrCheck(transactionId, imageBytes, side)
        }

        val outcome = ResponseInterpreter.interpretOcr(
            response,
            side,
            effectivePriorFrontId,
            todayYear,
            todayMonth,
            todayDay,
        )

        // Store the extracted front ID number for cross-screen validation
        if (outcome is InterpretationResult.Success) {
            // The record is replaced only on Success with a non-null extracted front ID. A failed
            // or back-side OCR leaves any earlier record in place.
            outcome.data?.extractedFrontIdNumber?.let {
                frontOcrRecord = FrontOcrRecord(
                    transactionId = transactionId,
                    idNumber = it,
                )
            }
        }

        // The envelope carries the raw service response, not the interpreted data. The
        // interpretation travels separately as the outcome.
        return envelope(json.encodeToString(response), InterpreterOutcome.from(outcome))
    }

    // ── NFC ──────────────────────────────────────────────────────────────────

    suspend fun executeNfc(
        appKey: String,
        transactionId: String,
        requestJson: String,
    ): String {
        // The sandbox path returns before requestJson is decoded, so invalid request JSON does not
        // fail in sandbox mode.
        if (GeneratedDevConfig.enableSandboxMode) {
            delay(1500L)
            return envelope(EkycSandboxMock.getMockNfcJson(GeneratedDevConfig.mockScenario))
        }
        val request = json.decodeFromString<AuditNfcRequest>(requestJson)
        val result: SDKBaseResponse = ekycService.nfcCheck(transactionId, request)
        // NFC has no interpreter, so the outcome is null.
        return envelope(json.encodeToString(result))
    }

    // ── Liveness ─────────────────────────────────────────────────────────────

    suspend fun executeLivenessPassive(
        appKey: String,
        transactionId: String,
        imageBytes: ByteArray,
    ): String {
        val response: CheckLivenessResponse =
            if (GeneratedDevConfig.enableSandboxMode) {
                delay(1000L)
                EkycSandboxMock.getMockLiveness(GeneratedDevConfig.mockScenario)
            } else {
                ekycService.livenessPassiveCheck(transactionId, imageBytes)
            }

        // The envelope gets the interpreter outcome built from the passive liveness response.
        val outcome = InterpreterOutcome.from(ResponseInterpreter.interpretLivenessPassive(response))
        return envelope(json.encodeToString(response), outcome)
    }

    suspend fun executeLivenessActive(
        appKey: String,
        transactionId: String,
        requestId: String,
        result: String,
        selfieBytes: ByteArray,
    ): String {
        // In sandbox mode the liveness mock is returned together with its passive interpretation,
        // so this envelope carries an outcome. The live path below returns a
        // SubmitLivenessResponse with no outcome.
        if (GeneratedDevConfig.enableSandboxMode) {
            delay(1000L)
            val mock = EkycSandboxMock.getMockLiveness(GeneratedDevConfig.mockScenario)
            val outcome = InterpreterOutcome.from(ResponseInterpreter.interpretLivenessPassive(mock))
            return envelope(json.encodeToString(mock), outcome)
        }
        val res: SubmitLivenessResponse = ekycService.livenessActiveCheck(transactionId, requestId, result, selfieBytes)
        return envelope(json.encodeToString(res))
    }

    /**
     * Returns the LivenessThresholds object itself, so callers read its values directly.
     */
    val livenessThresholds: LivenessThresholds get() = LivenessThresholds

    // ── Face compare ─────────────────────────────────────────────────────────

    /**
     * Runs face comparison between the ID image and the selfie.
     */
    suspend fun executeFaceCompare(
        appKey: String,
        transactionId: String,
        requestId: String,
        idBytes: ByteArray,
        selfieBytes: ByteArray,
    ): String {
        val response: CheckFaceResponse =
            if (GeneratedDevConfig.enableSandboxMode) {
                // In sandbox mode both image arrays are ignored after the 1 s delay.
                delay(1000L)
                EkycSandboxMock.getMockFaceCompare(GeneratedDevConfig.mockScenario)
            } else {
                ekycService.compareCheck(transactionId, requestId, idBytes, selfieBytes)
            }

        val outcome = InterpreterOutcome.from(ResponseInterpreter.interpretFace(response))
        return envelope(json.encodeToString(response), outcome)
    }

    // ── C06 ──────────────────────────────────────────────────────────────────

    suspend fun executeC06(
        appKey: String,
        transactionId: String,
        requestJson: String,
    ): String {
        val response: CheckC06Response =
            if (GeneratedDevConfig.enableSandboxMode) {
                // The sandbox path skips decoding requestJson, just as the NFC path does.
                delay(1200L)
                EkycSandboxMock.getMockC06(GeneratedDevConfig.mockScenario)
            } else {
                val request = json.decodeFromString<CheckC06Request>(requestJson)
                ekycService.c06Check(transactionId, request)
            }

        val outcome = InterpreterOutcome.from(ResponseInterpreter.interpretC06(response))
        return envelope(json.encodeToString(response), outcome)
    }

    // ── SMS OTP ───────────────────────────────────────────────────────────────

    suspend fun sendOtp(apiKey: String, requestJson: String): String {
        // The OTP calls have no sandbox branch. They always go to smsOtpService using the caller's
        // apiKey.
        val request = json.decodeFromString<SendOtpRequest>(requestJson)
        val result: SendOtpResponse = smsOtpService.sendOtp(apiKey, request)
        val outcome = InterpreterOutcome.from(ResponseInterpreter.interpretSendOtp(result))
        return envelope(json.encodeToString(result), outcome)
    }

    suspend fun verifyOtp(apiKey: String, requestJson: String): String {
        val request = json.decodeFromString<VerifyOtpRequest>(requestJson)
        val result: VerifyOtpResponse = smsOtpService.verifyOtp(apiKey, request)
        val outcome = InterpreterOutcome.from(ResponseInterpreter.interpretVerifyOtp(result))
        return envelope(json.encodeToString(result), outcome)
    }

    suspend fun resendOtp(apiKey: String, requestJson: String): String {
        val request = json.decodeFromString<ResendOtpRequest>(requestJson)
        val result: ResendOtpResponse = smsOtpService.resendOtp(apiKey, request)
        val outcome = InterpreterOutcome.from(ResponseInterpreter.interpretResendOtp(result))
        return envelope(json.encodeToString(result), outcome)
    }

    // ── History ───────────────────────────────────────────────────────────────

    suspend fun fetchTransactionHistories(appKey: String?, requestIds: String): String {
        // appKey may be null and is passed through unchanged. There is no sandbox branch and no
        // interpreter, so the outcome is null.
        val result: SDKListTransactionResponse =
            backOfficeService.fetchTransactionHistories(appKey, requestIds)
        return envelope(json.encodeToString(result))
    }

    // ── Utilities ─────────────────────────────────────────────────────────────

    fun validateMrz(ocrIdNumber: String?, nfcDocumentNumber: String?): String {
        // Runs locally without suspending or calling a service. Either input may be null, and how
        // nulls are handled is decided by MrzValidator.
        val result = MrzValidator.validate(ocrIdNumber, nfcDocumentNumber)
        return envelope(json.encodeToString(result))
    }

    fun validateQrCode(qrData: String): String {
        // Like validateMrz, this is a local check whose result is encoded straight into an
        // envelope without an outcome.
        val result = QrCodeValidator.validate(qrData)
        return envelope(json.encodeToString(result))
    }
}

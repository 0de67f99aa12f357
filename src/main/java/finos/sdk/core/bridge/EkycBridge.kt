package finos.sdk.core.bridge

import finos.sdk.core.di.initKoin
import finos.sdk.core.gateway.EkycGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Bridge for EKYC operations: the unified entry point for platform callers. Each call runs on the
 * main dispatcher, or on the caller's scope for the CoroutineScope member extensions, and delivers
 * its result to the given callback as a string.
 */
object EkycBridge : KoinComponent {
    /**
     * SupervisorJob keeps one failed call from cancelling the others still running in this scope.
     * Dispatchers.Main runs every block and callback on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * One gateway instance, resolved from Koin lazily on first use, serves every call made through
     * this object, so initialize() must run before any other method here or the lookup fails.
     * The CoroutineScope member extensions below reach it too, only with the object in scope, for
     * example inside with(EkycBridge).
     */
    internal val gateway: EkycGateway by inject()

    fun initialize() {
        // Must run before updateConfig or any check, since those all reach the gateway through
        // Koin.
        initKoin()
    }

    fun updateConfig(configJson: String) {
        // Runs synchronously on the caller's thread, unlike the callback-based methods below.
        gateway.initialize(configJson)
    }

    fun ocrCheck(
        appKey: String,
        transactionId: String,
        imageBytes: ByteArray,
        side: String,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            val out = runBridge {
                OcrCheckCall(appKey, transactionId, imageBytes, side)()
            }
            // The callback sits outside runBridge, so an exception it throws is not turned into an
            // error result.
            onResult(out)
        }
    }

    fun livenessCheck(
        appKey: String,
        transactionId: String,
        imageBytes: ByteArray,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            LivenessCheckLauncher(onResult, appKey, transactionId, imageBytes)()
        }
    }

    fun nfcCheck(
        appKey: String,
        transactionId: String,
        requestJson: String,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            NfcCheckLauncher(onResult, appKey, transactionId, requestJson)()
        }
    }

    fun faceCompare(
        appKey: String,
        transactionId: String,
        requestId: String,
        idBytes: ByteArray,
        selfieBytes: ByteArray,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            FaceCompareLauncher(onResult, appKey, transactionId, requestId, idBytes, selfieBytes)()
        }
    }

    fun sendOtp(appKey: String, requestJson: String, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.sendOtp(appKey, requestJson)
            }
            onResult(out)
        }
    }

    fun verifyOtp(appKey: String, requestJson: String, onResult: (String) -> Unit) {
        scope.launch {
            verifyOtpAndReport(appKey, requestJson, onResult)
        }
    }

    fun resendOtp(appKey: String, requestJson: String, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.resendOtp(appKey, requestJson)
            }
            onResult(out)
        }
    }

    fun executeLivenessActive(
        appKey: String,
        transactionId: String,
        requestId: String,
        result: String,
        selfieBytes: ByteArray,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            val out = runBridge {
                gateway.executeLivenessActive(appKey, transactionId, requestId, result, selfieBytes)
            }
            onResult(out)
        }
    }

    fun executeC06(
        appKey: String,
        transactionId: String,
        requestJson: String,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            val out = runBridge {
                gateway.executeC06(appKey, transactionId, requestJson)
            }
            onResult(out)
        }
    }

    /**
     * appKey may be null here and is passed to the gateway unchanged.
     */
    fun fetchTransactionHistories(appKey: String?, requestIds: String, onResult: (String) -> Unit) {
        scope.launch {
            FetchHistoriesLauncher(onResult, appKey, requestIds)()
        }
    }

    fun validateMrz(ocrIdNumber: String?, nfcDocumentNumber: String?, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.validateMrz(ocrIdNumber, nfcDocumentNumber)
            }
            onResult(out)
        }
    }

    fun validateQrCode(qrData: String, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.validateQrCode(qrData)
            }
            onResult(out)
        }
    }

    /** Returns the flow step codes reported by the gateway. */
    fun getFlowSteps(): List<String> = gateway.flowSteps

    /** The verify OTP call as a block for [runBridge]. */
    internal fun verifyOtpRequest(appKey: String, requestJson: String): suspend () -> String =
        { gateway.verifyOtp(appKey, requestJson) }

    /** Returns the current transaction ID used by the session. */
    fun getTransactionId(): String = gateway.currentTransactionId

    /** Runs the block and turns any failure into a serialized error result. */
    internal suspend fun runBridge(block: suspend () -> String): String {
        // Any Throwable becomes a serialized error string, so every caller receives a string
        // result instead of an exception.
        return try {
            block()
        } catch (t: Throwable) {
            BridgeResult.fromThrowable(t).toJson()
        }
    }

    /**
     * OCR Check for ID card.
     *
     * @param transactionId Transaction ID to link the call
     * @param imageBytes Binary image data for OCR.
     * @param side Side of the card
     * @param onResult JSON response
     */
    fun CoroutineScope.ocrCheck(
        appKey: String,
        transactionId: String,
        imageBytes: ByteArray,
        side: String,
        onResult: (String) -> Unit
    ) {
        // This returns as soon as the coroutine is launched, and the result arrives only through
        // onResult. If the scope is already cancelled, the body does not run and onResult is never
        // called.
        launch {
            val result = runBridge { OcrCheckCall(appKey, transactionId, imageBytes, side)() }
            // This runs inside the launched coroutine, so the callback executes on the scope's
            // dispatcher rather than the caller's thread.
            onResult(result)
        }
    }

    /**
     * Resend OTP to a user.
     *
     * @param requestJson Request body as JSON string for the resend OTP API
     * @param onResult JSON response
     */
    fun CoroutineScope.resendOtp(
        appKey: String,
        requestJson: String,
        onResult: (String) -> Unit
    ) {
        launch {
            val result = runBridge { gateway.resendOtp(appKey, requestJson) }
            onResult(result)
        }
    }

    /**
     * Send OTP to a user.
     *
     * @param requestJson Request body as JSON string for the send OTP API
     * @param onResult JSON response
     */
    fun CoroutineScope.sendOtp(
        appKey: String,
        requestJson: String,
        onResult: (String) -> Unit
    ) {
        launch {
            val result = runBridge { gateway.sendOtp(appKey, requestJson) }
            onResult(result)
        }
    }

    /**
     * Cross-validate card number (OCR check ID vs NFC document number).
     *
     * @param ocrIdNumber ID number extracted via OCR
     * @param nfcDocumentNumber Document number read via NFC
     * @param onResult JSON validation result
     */
    fun CoroutineScope.validateMrz(
        ocrIdNumber: String,
        nfcDocumentNumber: String,
        onResult: (String) -> Unit
    ) {
        launch {
            val result = runBridge { gateway.validateMrz(ocrIdNumber, nfcDocumentNumber) }
            onResult(result)
        }
    }

    /**
     * Validate QR code data.
     *
     * @param qrData Raw QR code string
     * @param onResult JSON response
     */
    fun CoroutineScope.validateQrCode(
        qrData: String,
        onResult: (String) -> Unit
    ) {
        launch {
            val result = runBridge { gateway.validateQrCode(qrData) }
            onResult(result)
        }
    }

    /**
     * Verify OTP entered by the user.
     *
     * @param requestJson Request body as JSON string for the verify OTP API
     * @param onResult JSON response
     */
    fun CoroutineScope.verifyOtp(
        appKey: String,
        requestJson: String,
        onResult: (String) -> Unit
    ) {
        launch {
            verifyOtpAndReport(appKey, requestJson, onResult)
        }
    }
}

package finos.sdk.core.bridge

import finos.sdk.core.gateway.EkycGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bridge for EKYC operations.
 */
object EkycBridge {

    /**
     * One gateway instance serves every call made through this object. Because the operations
     * below are member extensions of this object, callers reach them only with the object in
     * scope, for example inside with(EkycBridge).
     */
    val gateway = EkycGateway()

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
            val result = runBridge { gateway.ocrCheck(appKey, transactionId, imageBytes, side) }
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
            val result = runBridge { gateway.verifyOtp(appKey, requestJson) }
            onResult(result)
        }
    }
}

package finos.sdk.core.interpreter

import androidx.annotation.Keep

/**
 * Data carried by a successful step: the C06 verification status, the id number read
 * from the front of the document, and the details of an OTP request.
 */
@Keep
data class SuccessPayload(
    val c06VerifyStatus: Boolean? = null,
    val extractedFrontIdNumber: String? = null,
    val otpRequestId: String? = null,
    val otpExpiresIn: Int? = null,
    val otpAttemptsRemaining: Int? = null,
    val otpVerifiedAt: String? = null,
)

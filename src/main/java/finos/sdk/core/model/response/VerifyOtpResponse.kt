/*
 * Carries the decoded result of an OTP verification request.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the payload still decode.
 */
@Serializable
@Keep
data class VerifyOtpResponse(
    val success: Boolean? = null,
    val verified: Boolean? = null,
    val verifiedAt: String? = null,
    val attemptsRemaining: Int? = null,
    val error: String? = null
)

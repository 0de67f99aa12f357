/*
 * Serializable payload pairing a requestId with the otpCode entered for it.
 */
package finos.sdk.core.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class VerifyOtpRequest(
    val requestId: String,
    val otpCode: String
)
